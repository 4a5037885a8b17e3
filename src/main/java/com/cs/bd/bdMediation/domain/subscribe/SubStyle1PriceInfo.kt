/*
 * Holds one displayed subscription price row. priceType takes one of three constants, and
 * isFreeTrial is true for both the free-trial and discount types, not only PRICE_TYPE_FREE_TRIAL.
 */
package com.cs.bd.bdMediation.domain.subscribe

data class SubStyle1PriceInfo(
    val subId: String,
    val priceStr: String,
    val cycleStr: String,
    val originPriceAndCycle: String,
    val priceType: Int = PRICE_TYPE_NORMAL,
    val discountDesc: String = ""
) {
    companion object {
        const val PRICE_TYPE_FREE_TRIAL = 0
        const val PRICE_TYPE_DISCOUNT = 1
        const val PRICE_TYPE_NORMAL = 2
    }

    val isFreeTrial get() = priceType != PRICE_TYPE_NORMAL

    val isDiscount: Boolean
        get() = priceType == PRICE_TYPE_DISCOUNT
}
