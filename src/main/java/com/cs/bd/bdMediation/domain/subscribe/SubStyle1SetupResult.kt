/*
 * Pairs a billing init state with the rows to display. defaultPriceList holds three identical
 * fixed rows with empty subIds, which SetupSubStyle3UseCase returns on failure.
 */
package com.cs.bd.bdMediation.domain.subscribe

import com.cs.bd.bdMediation.data.model.subPage.BillingInitState

data class SubStyle1SetupResult(
    val initState: BillingInitState,
    val priceInfos: List<SubStyle1PriceInfo>
) {
    companion object {
        val defaultPriceList = listOf<SubStyle1PriceInfo>(
            SubStyle1PriceInfo("", "$0.99", "Day", "$6.99/Week"),
            SubStyle1PriceInfo("", "$0.99", "Day", "$6.99/Week"),
            SubStyle1PriceInfo("", "$0.99", "Day", "$6.99/Week")
        )
    }
}
