/*
 * Asks the billing proxy to restore purchases and calls onClose only when that restore succeeds.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style2

import android.app.Activity
import android.content.Context
import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason

suspend fun restorePurchaseFlow(
    gpBillingProxy: GPBillingProxy,
    context: Context,
    onClose: (reason: NoPurchaseReason?) -> Unit
) {
    if (gpBillingProxy.restorePurchase(context as Activity)){
        // A null reason is passed because the restore succeeded.
        onClose(null)
    }
}
