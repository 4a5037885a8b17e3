/*
 * Shows the subscription scene named by sceneID and decides what each close request from that
 * scene does. It closes with a null reason once purchased, or when the reason is null. It stays
 * open for reasons that don't close. It shows the retain dialog when the scene reports one, and
 * otherwise closes with the reason. sceneID and gpBillingProxy are set by the caller before
 * StyleContainer is composed.
 */
package com.cs.bd.bdMediation.feature.subscribe

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import com.cs.bd.bdMediation.core.business.abTest.ABManager
import com.cs.bd.bdMediation.core.business.abTest.handlers.ab1693.AB1693Handler
import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeManager
import com.cs.bd.bdMediation.core.business.subscribe.route.SubSceneHelper
import com.cs.bd.bdMediation.feature.subscribe.scenes.CommonScene
import com.cs.bd.bdMediation.global.utils.LogUtils

/**
 * The subscription page's main style: the scene's style, whose close goes to the retain dialog when
 * the scene has one open, else closes the page (the counterpart of SubRetainStyleContainer).
 */
class SubStyleContainer {

    /**
     * Looked up through SubSceneHelper at each composition; a scene that is not a CommonScene
     * draws nothing and never calls back.
     */
    var sceneID: String = ""

    /** Must be assigned before StyleContainer runs. */
    lateinit var gpBillingProxy: GPBillingProxy

    @Composable
    fun StyleContainer(
        activity: ComponentActivity,
        onClose: (NoPurchaseReason?) -> Unit,
        showRetainDialog: () -> Unit
    ) {
        val commonScene = SubSceneHelper.getSceneInstance(sceneID) as? CommonScene
        // BtnClose and AutoClose always count as closing; other reasons close only when the 1693
        // handler's closeOnPurchaseCancel returns true for this scene.
        commonScene?.StyleContainer(gpBillingProxy) { reason ->
            val closes = reason == NoPurchaseReason.BtnClose || reason == NoPurchaseReason.AutoClose ||
                (ABManager.getABHandler(1693) as AB1693Handler).closeOnPurchaseCancel(sceneID)
            when {
                // Checked first, so a finished purchase closes the page without a reason, even for
                // a reason that would otherwise keep it open.
                SubscribeManager.isPurchased() || reason == null -> {
                    LogUtils.d("SimpleSubscribe_SubStyleContainer", "已订阅，关闭订阅页面")
                    onClose(null)
                }

                !closes -> LogUtils.d("SimpleSubscribe_SubStyleContainer", "场景[${sceneID}] [${reason}] 未订阅，不关闭")

                // Reached only for closing reasons while not purchased; the retain dialog then
                // takes the place of closing.
                commonScene.isRetainOpen(gpBillingProxy) -> showRetainDialog()

                else -> onClose(reason)
            }
        }
    }
}
