/*
 * Shows subscription scene 1 and, when the page closes on its own, switches the retain flow to
 * scene "2". StyleContainer waits for billing init, then starts a countdown only if the parent
 * allows a next scene. When the countdown expires, isAutoClose is set and onClose receives
 * AutoClose; a manual close clears the flag and cancels the countdown. isShowNext reads that flag,
 * so isRetainOpen and RetainContainer choose between sceneId and subNextSceneId, both resolved
 * through AB1693Handler.
 */
package com.cs.bd.bdMediation.feature.subscribe.scenes.scene1

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.cs.bd.bdMediation.core.business.abTest.ABManager
import com.cs.bd.bdMediation.core.business.abTest.handlers.ab1693.AB1693Handler
import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason
import com.cs.bd.bdMediation.core.business.subscribe.route.SubSceneHelper
import com.cs.bd.bdMediation.feature.subscribe.scenes.SubNextScene
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.bdMediation.global.widgets.rememberAutoPauseCountDownState

class SubScene1(sceneId: String, styleId: Long, customParams: String) :SubNextScene(sceneId, styleId,customParams) {
    companion object {
        private const val TAG = "SimpleSubscribe_Route_SubScene1"
    }

    /**
     * Written only by StyleContainer's callbacks: true after the countdown expires, false after a
     * manual close.
     */
    private var isAutoClose = false

    @Composable
    override fun RetainContainer(
        gpBillingProxy: GPBillingProxy,
        onClose: (NoPurchaseReason?) -> Unit
    ) {
        // Example: after an auto-close where the parent's isShowNext is true, this renders the
        // retain for "2"; in every other case it uses sceneId.
        val actualUseSceneId =
            if (isShowNext(gpBillingProxy)) subNextSceneId else sceneId
        RetainContainer(gpBillingProxy, actualUseSceneId, onClose);
    }

    override fun isRetainOpen(gpBillingProxy: GPBillingProxy): Boolean {
        val actualUseSceneId = if (isShowNext(gpBillingProxy)) subNextSceneId else sceneId
        val open = isRetainOpen(actualUseSceneId)
        LogUtils.d(TAG, "场景【${actualUseSceneId}】的挽留是否开启【${open}】")
        return open
    }

    @Composable
    private fun RetainContainer(
        proxy: GPBillingProxy,
        s: String,
        function: (NoPurchaseReason?) -> Unit
    ) {
        // Both the style and its container come from the AB handler 1693 setting for the chosen
        // scene id.
        val showStyle =
            (ABManager.getABHandler(1693) as AB1693Handler).getRetainShowStyle(s)
        Surface(modifier = Modifier.fillMaxSize(), color = Color.Transparent) {
            SubSceneHelper.getRetainStyle(showStyle).Container(proxy, s, customParams,function)
        }
    }

    private fun isRetainOpen(subSite: String): Boolean {
        return (ABManager.getABHandler(1693) as AB1693Handler).isRetainOpen(subSite)
    }

    @Composable
    override fun StyleContainer(
        gpBillingProxy: GPBillingProxy,
        onClose: (NoPurchaseReason?) -> Unit
    ) {
        // The flag is set before onClose so that any isShowNext call made while handling AutoClose
        // already sees it.
        val countdown = rememberAutoPauseCountDownState(1000L) {
            isAutoClose = true
            onClose.invoke(NoPurchaseReason.AutoClose)
        }
        LaunchedEffect(Unit) {
            LogUtils.d(TAG, "等待gp初始化完成")
            gpBillingProxy.waitInitResult()
            LogUtils.d(TAG, "gp初始化完成，开始倒计时")
            // Calls the parent check directly, because the override here would return false while
            // isAutoClose is still false.
            if (super.isShowNext(gpBillingProxy)) {
                countdown.startCountdown(8000)
            } else {
                LogUtils.d(TAG, "场景1的next场景未开启，不进行开始倒计时")
            }
        }
        // Manual close path: it clears the auto-close flag and stops the countdown before passing
        // the reason on.
        super.StyleContainer(gpBillingProxy) {
            isAutoClose = false
            countdown.cancelCountdown()
            onClose(it)
        }
    }

    override val subNextSceneId: String
        get() = "2"

    override fun isShowNext(gpBillingProxy: GPBillingProxy): Boolean {
        // Only an auto-close can lead to the next scene.
        if (!isAutoClose)  {
            // 非自动关闭不出next场景
            LogUtils.w(TAG,"不是自动关闭场景1，不出next场景")
            return false;
        };
        return super.isShowNext(gpBillingProxy)
    }


    override fun provideAdditionalSubIds(): List<String> {
        val handler = ABManager.getABHandler(1693) as AB1693Handler
        return ArrayList<String>().also {
            // A blank next scene id yields an empty list; here it is always "2".
            if(subNextSceneId.isNotBlank()) {
                it.addAll(handler.getSubIds(subNextSceneId))
            }
        }
    }
}
