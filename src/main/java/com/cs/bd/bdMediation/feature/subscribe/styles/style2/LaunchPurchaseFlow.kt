/*
 * Forwards a purchase launch to the view model along with the billing proxy.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style2

import android.app.Activity
import android.content.Context
import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy

suspend fun launchPurchaseFlow(
    viewModel: SubStyle2ViewModel, context: Context, gpBillingProxy: GPBillingProxy
) {
    // The cast throws unless context is an Activity.
    viewModel.launchPurchase(context as Activity, gpBillingProxy)
}
