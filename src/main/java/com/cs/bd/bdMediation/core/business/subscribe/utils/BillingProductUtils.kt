/*
 * Helpers that turn Google Play Billing product details into subscription display data. Offers are
 * split into the one whose offerId is "freetrial" and the first other offer, and each offer's
 * first pricing phase is used. A phase's billing period is parsed into a count and a PriceCycle.
 * replaceFormattedPrice rebuilds a store price string: getFractionalSeparators guesses its decimal
 * mark, then toCent and toCentFormatted produce the digits that replace its numeric text.
 */
package com.cs.bd.bdMediation.core.business.subscribe.utils

import android.content.Context

import com.cs.bd.bdMediation.core.business.subscribe.bean.PriceCycle
import com.cs.bd.bdMediation.global.utils.LogUtils

import app.resources.StringResources

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.PricingPhase as PricingInfo
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails as OfferDetails

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlin.math.floor

internal object BillingProductUtils {
    private const val TAG = "BillingProductUtils"
    /**
     * Play Billing amounts are in micros, one million per currency unit, so 2500000 micros is 2.5.
     */
    const val UNIT_MICROS = 1e6f

    /**
     * PriceCycle.Day and any other value fall through to the Day label.
     */
    fun getCycleStr(context: Context, cycle: PriceCycle) = when (cycle) {
        PriceCycle.Week -> context.getString(StringResources.sl_Week)
        PriceCycle.Month -> context.getString(StringResources.sl_Month)
        PriceCycle.Year -> context.getString(StringResources.sl_Year)
        else -> context.getString(StringResources.sl_Day)
    }

    /**
     * Returns null when there is no non-free-trial offer or that offer has no pricing phases.
     */
    fun getPricing(details: ProductDetails): PricingInfo? {
        val offer = getSubscribeOffer(details) ?: return null
        return offer.pricingPhases.pricingPhaseList.takeIf { it.isNotEmpty() }?.first()
    }

    fun getPeriodExt(pricing: PricingInfo): Pair<String, PriceCycle> = with(pricing) {
        // billingPeriod is an ISO 8601 duration such as "P1M". Index 1 is read as the count and
        // index 2 as the unit, so "P1M" gives ("1", Month), and an unknown unit letter also maps
        // to Month.
        val value = this.billingPeriod[1].toString()
        val cycle = when (this.billingPeriod[2].toString().lowercase(Locale.ROOT)) {
            "d" -> PriceCycle.Day

            "w" -> PriceCycle.Week

            "y" -> PriceCycle.Year

            else -> PriceCycle.Month
        }
        value to cycle
    }

    /**
     * find returns the first matching offer in list order. An offer with a null offerId also
     * counts as a subscribe offer.
     */
    fun getSubscribeOffer(details: ProductDetails): OfferDetails? = details.subscriptionOfferDetails?.find {
        it.offerId != "freetrial"
    }

    fun getFreeTrailOffer(details: ProductDetails): OfferDetails? = details.subscriptionOfferDetails?.find {
        it.offerId == "freetrial"
    }

    fun getFreeTrailPricing(details: ProductDetails): PricingInfo? {
        val offer = getFreeTrailOffer(details) ?: return null
        return offer.pricingPhases.pricingPhaseList.takeIf { it.isNotEmpty() }?.first()
    }

    /**
     * Scans back to the last ',' or '.'. If three characters follow it, that mark is treated as
     * grouping and the other symbol is returned. If two follow, the mark itself is returned.
     * Otherwise, or with no mark, the result is ".".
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
            // Example: "$1,299" has its last ',' three characters from the end, so "." is
            // returned. "€4,99" has two digits after ',', so "," is returned.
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

    /**
     * Every run of digits, commas and dots is replaced by the same reformatted amount, so currency
     * symbols and spacing stay in place. Example: "$2.50" with 2500000 micros gives "$2.50".
     */
    fun replaceFormattedPrice(formattedPrice: String, priceAmountMicros: Long): String {
        val separators = getFractionalSeparators(formattedPrice)
        val price = toCent(priceAmountMicros)
        val string = price.toCentFormatted(separators)
        LogUtils.d(TAG, "replaceFormattedPrice: float $price string $string")
        val regex = "[\\d,.]+".toRegex()
        return regex.replace(formattedPrice) {
            string
        }
    }

    /**
     * Float division, so large or fine-grained amounts can lose precision.
     */
    fun toCent(micros: Long): Float {
        return micros.toFloat() / UNIT_MICROS
    }

    fun Float.toCentFormatted(separator: String): String {
        val symbols = DecimalFormatSymbols()
        symbols.decimalSeparator = if (separator == ",") ',' else '.'
        symbols.groupingSeparator = if (separator != ",") ',' else '.'
        val decimalFormat = DecimalFormat("#,##0.00", symbols)
        // floor truncates rather than rounds. 2.567 becomes 256.7 after scaling, floors to 256,
        // and prints as "2.56". Grouping always uses the symbol opposite the decimal separator.
        return decimalFormat.format(floor(this * 100).toFloat() / 100)
    }
}
