package com.cs.bd.bdMediation.core.business.subscribe.utils

import android.content.Context

import com.cs.bd.bdMediation.core.business.subscribe.bean.PriceCycle
import com.cs.bd.bdMediation.global.utils.LogUtils

import app.resources.StringResources

import billing.OfferDetails
import billing.PricingInfo
import billing.ProductDetails

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlin.math.floor

internal object BillingProductUtils {
    private const val TAG = "BillingProductUtils"
    const val UNIT_MICROS = 1e6f

    fun Context.getCycleStr(cycle: PriceCycle) = when (cycle) {
        PriceCycle.Week -> getString(StringResources.sl_Week)
        PriceCycle.Month -> getString(StringResources.sl_Month)
        PriceCycle.Year -> getString(StringResources.sl_Year)
        else -> getString(StringResources.sl_Day)
    }

    fun ProductDetails.getPricing(): PricingInfo? {
        val offer = getSubscribeOffer() ?: return null
        return offer.pricingPhases.pricingPhaseList.takeIf { it.isNotEmpty() }?.first()
    }

    fun PricingInfo.getPeriodExt(): Pair<String, PriceCycle> {
        // Reads char 1 as the count and char 2 as the unit, e.g. "P1W" gives ("1", Week); unknown
        // units fall back to Month.
        val value = this.billingPeriod[1].toString()
        val cycle = when (this.billingPeriod[2].toString().lowercase(Locale.ROOT)) {
            "d" -> PriceCycle.Day

            "w" -> PriceCycle.Week

            "y" -> PriceCycle.Year

            else -> PriceCycle.Month
        }
        return value to cycle
    }

    /**
     * First offer whose id is not "freetrial"; null when offerDetails is null or only trials
     * exist.
     */
    fun ProductDetails.getSubscribeOffer(): OfferDetails? = this.offerDetails?.find {
        it.offerId != "freetrial"
    }

    fun ProductDetails.getFreeTrailOffer(): OfferDetails? = this.offerDetails?.find {
        it.offerId == "freetrial"
    }

    fun ProductDetails.getFreeTrailPricing(): PricingInfo? {
        val offer = getFreeTrailOffer() ?: return null
        return offer.pricingPhases.pricingPhaseList.takeIf { it.isNotEmpty() }?.first()
    }

    /**
     * Finds the decimal separator from the last ',' or '.': two digits after it means it is the
     * decimal mark, three means it groups thousands, so the other mark is decimal. "1,234.56"
     * gives ".", "1.234" gives ",", and no mark gives ".".
     */
    private fun getFractionalSeparators(formattedPrice: String): String {
        var startIndex = formattedPrice.length - 1
        while (startIndex >= 0) {
            if (formattedPrice[startIndex] == ',' ||
                formattedPrice[startIndex] == '.'
            ) {
                break
            }
            startIndex--
        }
        if (startIndex != -1) {
            return if (startIndex == formattedPrice.length - 4) {
                if (formattedPrice[startIndex] == ',') {
                    "."
                } else {
                    ","
                }
            } else if (startIndex == formattedPrice.length - 3) {
                formattedPrice[startIndex].toString()
            } else {
                "."
            }
        } else {
            return "."
        }
    }

    fun replaceFormattedPrice(formattedPrice: String, priceAmountMicros: Long): String {
        val separators = getFractionalSeparators(formattedPrice)
        val price = priceAmountMicros.toCent()
        val string = price.toCentFormatted(separators)
        LogUtils.d(TAG, "replaceFormattedPrice: float $price string $string")
        val regex = "[\\d,.]+".toRegex()
        // Each run of digits, ',' and '.' becomes the reformatted amount, so currency symbols stay
        // put: "$9.99" with 12990000 micros gives "$12.99".
        return regex.replace(formattedPrice) {
            string
        }
    }

    fun Long.toCent(): Float {
        // Micros to units: 9990000 becomes 9.99.
        return this.toFloat() / UNIT_MICROS
    }

    fun Float.toCentFormatted(separator: String): String {
        val symbols = DecimalFormatSymbols()
        // The grouping separator is always the opposite of the decimal one.
        symbols.decimalSeparator = if (separator == ",") ',' else '.'
        symbols.groupingSeparator = if (separator != ",") ',' else '.'
        val decimalFormat = DecimalFormat("#,##0.00", symbols)
        // Truncates to two decimals instead of rounding, so 4.999 formats as "4.99".
        return decimalFormat.format(floor(this * 100).toFloat() / 100)
    }
}
