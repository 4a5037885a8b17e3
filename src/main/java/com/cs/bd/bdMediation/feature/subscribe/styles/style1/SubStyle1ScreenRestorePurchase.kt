/*
 * Screen-side restore that asks the billing proxy to restore purchases for the context's Activity
 * and closes the screen only on success.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style1

import android.app.Activity
import android.content.Context

import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason

suspend fun restorePurchaseFromScreen(
    gpBillingProxy: GPBillingProxy,
    context: Context,
    onClose: (reason: NoPurchaseReason?) -> Unit,
) {
    val result = gpBillingProxy.restorePurchase(context as Activity)
    // On a false result onClose is not called and the screen stays open; on success it receives a
    // null reason.
    if (result) {
        onClose(null)
    }
}
