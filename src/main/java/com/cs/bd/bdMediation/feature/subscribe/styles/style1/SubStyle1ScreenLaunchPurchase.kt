/*
 * Screen-side entry that casts the given Context to an Activity and forwards it to this view
 * model's purchase launch.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style1

import android.app.Activity
import android.content.Context

import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy

suspend fun SubStyle1ViewModel.launchPurchaseFromScreen(
    context: Context,
    gpBillingProxy: GPBillingProxy
) {
    // The context must be an Activity, or the cast throws.
    launchPurchase(
        activity = context as Activity,
        gpBillingProxy = gpBillingProxy
    )
}
