/*
 * Connects the retain dialog to the subscription container interface. Container passes the billing
 * proxy, scene id and close callback on to RetainStyle1Dialog.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.retain.retainStyle1

import androidx.compose.runtime.Composable

import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason
import com.cs.bd.bdMediation.core.business.subscribe.route.IComposeSubContainer

class RetainStyle1 : IComposeSubContainer {
    @Composable
    override fun Container(
        gpBillingProxy: GPBillingProxy,
        sceneId: String,
        customParams: String,
        onClose: (NoPurchaseReason?) -> Unit,
    ) {
        RetainStyle1Dialog(gpBillingProxy, sceneId, onClose)
    }
}
