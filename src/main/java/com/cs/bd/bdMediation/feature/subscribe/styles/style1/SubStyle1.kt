/*
 * Plugs subscription style 1 into the ComposeSubStyle contract by passing the billing proxy, scene
 * id and close callback from Container straight to SubStyle1Screen.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style1

import androidx.compose.runtime.Composable
import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason
import com.cs.bd.bdMediation.feature.subscribe.styles.ComposeSubStyle

class SubStyle1 : ComposeSubStyle {

    /**
     * A getter with no backing field, so every read returns 1.
     */
    override val styleId: Long
        get() = 1L

    @Composable
    override fun Container(
        gpBillingProxy: GPBillingProxy,
        sceneId: String,
        customParams: String,
        onClose: (NoPurchaseReason?) -> Unit
    ) {
        // customParams is not used by this style
        SubStyle1Screen(gpBillingProxy, sceneId, onClose)
    }
}
