/*
 * Plugs a subscription screen into the ComposeSubStyle contract: SubStyle2 reports id 2, and its
 * Container composable hands the billing proxy, scene id and close callback to SubStyle2Screen.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style2

import androidx.compose.runtime.Composable
import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason
import com.cs.bd.bdMediation.feature.subscribe.styles.ComposeSubStyle

class SubStyle2 : ComposeSubStyle {

    /**
     * Fixed id 2, computed by the getter on each read rather than stored.
     */
    override val styleId: Long
        get() = 2L

    @Composable
    override fun Container(
        gpBillingProxy : GPBillingProxy,
        sceneId: String,
        customParams : String,
        onClose: (NoPurchaseReason?) -> Unit
    ) {
        SubStyle2Screen(gpBillingProxy, sceneId, onClose)
    }
}
