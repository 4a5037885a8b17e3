/*
 * Registers subscription style 3 under styleId 3. Its Container renders SubStyle3Screen with the
 * billing proxy, scene id and close callback. customParams is not passed on.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style3

import android.content.Context

import androidx.compose.runtime.Composable

import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason
import com.cs.bd.bdMediation.feature.subscribe.styles.ComposeSubStyle

class SubStyle3 : ComposeSubStyle {

    @Composable
    override fun Container(
        gpBillingProxy: GPBillingProxy,
        sceneId: String,
        customParams: String,
        onClose: (NoPurchaseReason?) -> Unit
    ) {
        SubStyle3Screen(gpBillingProxy, sceneId, onClose)
    }

    override val styleId = 3L

    override fun launch(context: Context, sceneId: String, customParams: String) {
        // Only forwards to the ComposeSubStyle default launch and adds no behaviour of its own.
        super.launch(context, sceneId, customParams)
    }

}
