/*
 * Base scene that draws a scene's main subscription style and its retain style by turning style
 * ids into style objects through SubSceneHelper. RetainContainer asks AB1693Handler for this
 * scene's retain style id, while StyleContainer uses styleId and then adds a debug panel listing
 * the scene's subscription ids. Both pass the proxy, sceneId, customParams and onClose unchanged
 * to the chosen style's Container.
 */
package com.cs.bd.bdMediation.feature.subscribe.scenes

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.cs.bd.bdMediation.core.business.abTest.ABManager
import com.cs.bd.bdMediation.core.business.abTest.handlers.ab1693.AB1693Handler
import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason
import com.cs.bd.bdMediation.core.business.subscribe.route.BaseSubScene
import com.cs.bd.bdMediation.core.business.subscribe.route.SubSceneHelper

open class CommonScene(
    sceneId: String,
    styleId: Long,
    customParams: String,
) : BaseSubScene(sceneId, styleId, customParams) {
    /**
     * Subclasses may override this value; this class never reads it.
     */
    open val subNextSceneId: String = ""

    @Composable
    open fun RetainContainer(
        gpBillingProxy : GPBillingProxy,
        onClose: (NoPurchaseReason?) -> Unit
    ) {
        val abHandler = ABManager.getABHandler(1693) as AB1693Handler
        val retainStyleId = abHandler.getRetainShowStyle(sceneId)
        // The full-size transparent Surface lets the retain style cover the screen without hiding
        // what lies beneath.
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Transparent
        ) {
            val retainNextScene = SubSceneHelper.getRetainStyle(retainStyleId)
            retainNextScene.Container(gpBillingProxy, sceneId, customParams, onClose)
        }
    }

    @Composable
    open fun StyleContainer(
        gpBillingProxy: GPBillingProxy,
        onClose: (NoPurchaseReason?) -> Unit
    ) {
        // The style is emitted before SubDebugInfo, so the debug panel composes after it.
        SubSceneHelper.getStyle(styleId).Container(gpBillingProxy, sceneId, customParams, onClose)

        val abHandler = ABManager.getABHandler(1693) as AB1693Handler
        val subIds = abHandler.getSubIds(sceneId)

        SubDebugInfo(sceneId, styleId.toString(), subIds)
    }
}
