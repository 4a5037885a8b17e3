/*
 * Pairs a BillingInitState with price details. Every other field has a default, so building from a
 * bare state gives empty price text, no trial and PriceInfo.defaultPrice.
 */
package com.cs.bd.bdMediation.data.model.subPage

import com.cs.bd.bdMediation.core.business.subscribe.bean.PriceInfo

data class RetainStyle1SetupResult(
    val initState: BillingInitState,
    val priceDesc: String = "",
    val isFreeTrial: Boolean = false,
    val priceInfo: PriceInfo = PriceInfo.defaultPrice,
    val freeTrialPriceAmountMicros: Long = 0L
)
