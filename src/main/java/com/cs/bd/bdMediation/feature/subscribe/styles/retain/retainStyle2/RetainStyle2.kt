/*
 * Acts as the second retain style of the subscription container: its Container composable passes
 * the billing proxy, scene id and close callback to RetainStyle2Dialog, and customParams goes
 * nowhere.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.retain.retainStyle2

import androidx.compose.runtime.Composable

import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason
import com.cs.bd.bdMediation.core.business.subscribe.route.IComposeSubContainer

class RetainStyle2: IComposeSubContainer {

    /**
     * Whatever NoPurchaseReason, or null, the dialog passes back reaches the caller's onClose
     * unchanged.
     */
    @Composable
    override fun Container(
        gpBillingProxy: GPBillingProxy,
        sceneId: String,
        customParams: String,
        onClose: (NoPurchaseReason?) -> Unit
    ) {
        // The dialog closes the page by calling onClose with a NoPurchaseReason.
        RetainStyle2Dialog(
            gpBillingProxy = gpBillingProxy,
            sceneId = sceneId,
            onClose = onClose
        )
    }


}
