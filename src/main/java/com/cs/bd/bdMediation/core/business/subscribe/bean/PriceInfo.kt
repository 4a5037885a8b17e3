/*
 * Holds one subscription price: currency, display text, amount in micros, and a period count with
 * its unit. createPriceInfo builds one from a Play Billing PricingPhase and takes the count and
 * unit from BillingProductUtils.getPeriodExt. The display methods join formattedPrice, periodStr
 * and a localized unit string. period stays a string; periodInt parses it and falls back to 1, and
 * periodStr and periodDay are both derived from that number.
 */
package com.cs.bd.bdMediation.core.business.subscribe.bean

import android.content.Context

import com.cs.bd.bdMediation.core.business.subscribe.utils.BillingProductUtils

import com.android.billingclient.api.ProductDetails.PricingPhase

/**
 * 定价信息
 */
data class PriceInfo(
    val subId: String = "",
    val isFreeTrial: Boolean = false,
    val currencyCode: String = "",
    val formattedPrice: String = "",
    val priceAmountMicros: Long = 0L,
    val period: String = "",
    val cycle: PriceCycle = PriceCycle.Month
) {
    companion object {
        /**
         * Micros are millionths of the currency unit, so 14_990_000 is USD 14.99 for one month.
         */
        private val DefaultPrice = PriceInfo(
            formattedPrice = "$14.99",
            priceAmountMicros = 14_990_000,
            currencyCode = "USD",
            period = "1",
            cycle = PriceCycle.Month,
        )

        /**
         * Every read returns this same shared instance; use copy() to get a changed value.
         */
        val defaultPrice: PriceInfo
            get() = DefaultPrice

        /**
         * subId and isFreeTrial do not come from the phase, so callers must supply them.
         */
        fun createPriceInfo(
            phase: PricingPhase,
            subId: String,
            isFreeTrial: Boolean = false
        ): PriceInfo {
            // From its use here, first is the period count as a string and second is the cycle
            // unit.
            val periodExt = BillingProductUtils.getPeriodExt(phase)
            return PriceInfo(
                subId = subId,
                isFreeTrial = isFreeTrial,
                currencyCode = phase.priceCurrencyCode,
                formattedPrice = phase.formattedPrice,
                priceAmountMicros = phase.priceAmountMicros,
                period = periodExt.first,
                cycle = periodExt.second
            )
        }
    }

    /**
     * @return Day -> day, Week -> days, Month ->days, Year -> days
     */
    val periodDay: Int
        get() = when (cycle) {
            // For example, period "3" with Month gives 3 * 30 = 90. An unparseable period counts
            // as 1, so Year gives 365.
            PriceCycle.Year -> periodInt * 365
            PriceCycle.Month -> periodInt * 30
            PriceCycle.Week -> periodInt * 7
            else -> periodInt
        }

    /**
     * @return 价格周期Str：周期数字Str + 周期
     */
    fun getCycleStr(context: Context): String =
        periodStr + BillingProductUtils.getCycleStr(
            context,
            this.cycle
        )

    /**
     * @return price/cycle
     */
    fun getFormattedPriceAndCycleStr(context: Context): String =
        "$formattedPrice/${getCycleStr(context)}"

    /**
     * @return 周期数字Str：为 1 时为空，否则为 2 | 3 ...
     */
    val periodStr: String
        get() = if (periodInt == 1) "" else "$periodInt"

    /**
     * @return 订阅周期数字：1 | 2 | 3，无法解析时为 1
     */
    val periodInt: Int
        get() = period.toIntOrNull() ?: 1

}
