/*
 * Callback taking a NoPurchaseReason that ignores the reason and does no work.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style1

import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason

object SubStyle1RootPurchaseReasonCallback : (NoPurchaseReason) -> Unit {
    override fun invoke(reason: NoPurchaseReason) {
    }
}
