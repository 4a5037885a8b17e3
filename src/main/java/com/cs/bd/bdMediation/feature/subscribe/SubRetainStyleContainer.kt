/*
 * Decides whether the subscription page closes after a scene's retain page reports that it closed.
 * Container looks up the scene for sceneID and draws its retain UI, then routes that UI's close
 * callback: when a purchase exists it closes with a null reason, and otherwise handleRetainClose
 * chooses using the reason and the AB1693Handler setting. sceneID and gpBillingProxy must be set
 * before Container composes, because reading the unset lateinit proxy throws
 * UninitializedPropertyAccessException.
 */
package com.cs.bd.bdMediation.feature.subscribe

import androidx.compose.runtime.Composable
import com.cs.bd.bdMediation.core.business.abTest.ABManager
import com.cs.bd.bdMediation.core.business.abTest.handlers.ab1693.AB1693Handler
import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeManager
import com.cs.bd.bdMediation.core.business.subscribe.route.SubSceneHelper
import com.cs.bd.bdMediation.feature.subscribe.scenes.CommonScene
import com.cs.bd.bdMediation.global.utils.LogUtils

class SubRetainStyleContainer {

    var sceneID: String = ""

    lateinit var gpBillingProxy: GPBillingProxy

    @Composable
    fun Container(onClose: (NoPurchaseReason?) -> Unit) {
        // If the looked-up instance is not a CommonScene, the safe cast gives null, nothing is
        // drawn and onClose is never called.
        val commonScene = SubSceneHelper.getSceneInstance(sceneID) as? CommonScene
        commonScene?.RetainContainer(gpBillingProxy = gpBillingProxy) { reason ->
            if (SubscribeManager.isPurchased()) {
                LogUtils.d("SimpleSubscribe_SubStyleContainer", "【挽留】已订阅，关闭订阅页面")
                onClose(null)
            } else {
                handleRetainClose(onClose, reason)
            }
        }
    }

    private fun handleRetainClose(
        onClose: (NoPurchaseReason?) -> Unit, reason: NoPurchaseReason?
    ) {
        // This is computed before the when, so the handler is queried even when an earlier branch
        // wins.
        val closeOnPurchaseCancel =
            (ABManager.getABHandler(1693) as AB1693Handler).closeOnPurchaseCancel(sceneID)
        // Branches are checked in order. For example, BtnClose with the flag false closes with
        // BtnClose, while any other reason with the flag false keeps the page open.
        when {
            SubscribeManager.isPurchased() -> {
                LogUtils.d("SimpleSubscribe_SubStyleContainer", "【挽留】已订阅，关闭订阅页面")
                onClose(null)
            }

            reason == NoPurchaseReason.BtnClose || reason == NoPurchaseReason.AutoClose -> {
                LogUtils.d("SimpleSubscribe_SubStyleContainer", "【挽留】场景[${sceneID}] [${reason}] 未订阅，关闭订阅页面")
                onClose(reason)
            }

            closeOnPurchaseCancel -> {
                LogUtils.d("SimpleSubscribe_SubStyleContainer", "【挽留】场景[${sceneID}] [${reason}] 未订阅，弱订阅，关闭订阅页")
                onClose(reason)
            }

            else -> {
                // onClose is not called here, so the page stays open.
                LogUtils.d("SimpleSubscribe_SubStyleContainer", "【挽留】场景[${sceneID}] [${reason}] 未订阅，其他情况，不做任何处理")
            }
        }
    }
}
