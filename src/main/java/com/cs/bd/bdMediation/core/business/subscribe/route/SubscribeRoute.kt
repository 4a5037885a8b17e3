/*
 * Routes a subscription request for a scene id. It stores the caller's listener and reports
 * Purchased at once if already subscribed. It reports SceneClose if the AB style id is 0 or the
 * scene says it is closed, and otherwise registers and launches the scene. A suspend overload
 * turns the listener into a coroutine result. A flag plus a replaying flow let callers wait for a
 * purchase dialog's outcome: markLaunchPurchaseDialog arms it, notifyIsPurchase publishes, and
 * checkIsLaunchPurchaseDialog waits.
 */
package com.cs.bd.bdMediation.core.business.subscribe.route

import android.content.Context
import com.cs.bd.bdMediation.core.business.abTest.ABManager
import com.cs.bd.bdMediation.core.business.abTest.handlers.ab1693.AB1693Handler
import com.cs.bd.bdMediation.core.business.subscribe.ISubResultListener
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeManager
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeRouteResult
import com.cs.bd.bdMediation.global.utils.LogUtils
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine

object SubscribeRoute {

    const val TAG = "SimpleSubscribe_Route"

    /** 结果回调集合 */
    private val resultMap = mutableMapOf<String, ISubResultListener>()

    /** 是否触发了订阅界面 */
    private var _isLaunchPurchaseDialog = false

    /** 是否订阅成功（通知订阅结果） */
    private val notifyPurchasedResult = MutableSharedFlow<Boolean>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * 拉起订阅页面
     *
     * @param context 上下文
     * @param subSite 场景id
     * @param customParams 自定义参数
     * @param subResult 订阅结果回调
     */
    fun launchSubscribe(
        context: Context,
        subSite: String,
        customParams: String = "",
        subResult: ISubResultListener
    ) {
        //保存回调
        resultMap[subSite] = subResult

        //判断是否已经订阅,订阅了直接回调
        if (SubscribeManager.isPurchased()) {
            LogUtils.d(TAG, " 已订阅，不拉起订阅页")
            // The listener was stored before this check so notifySubResult can find it, and a
            // later launch for the same subSite replaces it.
            notifySubResult(subSite, SubscribeRouteResult.Purchased)
            return
        }

        val ab1693Handler = ABManager.getABHandler<AB1693Handler>(1693)
        val showStyleId = ab1693Handler.getShowStyle(subSite)
        // A style id of 0 means the scene is off, and in that case the scene is not registered.
        if (!isStyleValid(showStyleId, subSite)) {
            notifySubResult(subSite, SubscribeRouteResult.SceneClose)
            return
        }

        // 处理场景逻辑
        val scene = SubSceneHelper.registerScene(subSite, showStyleId, customParams)

        //如果场景关闭,直接通知场景关闭
        if (scene.isOpen().not()) {
            LogUtils.d(TAG, " 订阅场景[${subSite}]已关闭")
            notifySubResult(subSite, SubscribeRouteResult.SceneClose)
            return
        }

        //启动场景
        LogUtils.d(TAG, " 启动场景[${subSite}],订阅样式[${showStyleId}]")
        // No result is sent on this path; the listener stays in resultMap until notifySubResult is
        // called for this subSite.
        scene.launch(context, subSite, showStyleId, customParams)
    }

    /**
     * 协程启动订阅页面
     */
    suspend fun launchSubscribe(context: Context, subSite: String, customParams: String = ""): SubscribeRouteResult = suspendCancellableCoroutine { continuation ->
        launchSubscribe(context, subSite, customParams, SubscribeRouteLaunchSubscribeListener(subSite, continuation))
    }

    /**
     * Only 0 is rejected; any other value, negatives included, passes.
     */
    fun isStyleValid(styleId: Long, subSite: String): Boolean {
        if (styleId == 0L) {
            LogUtils.d(TAG, " 订阅场景[${subSite}]已关闭")
            return false
        }
        return true
    }

    /**
     * 检查是否订阅页面被展示了
     *
     * @return 未展示时返回false,展示过则等待并返回订阅结果
     */
    suspend fun checkIsLaunchPurchaseDialog(): Boolean {
        // While marked, this suspends until notifyIsPurchase emits, because marking cleared the
        // replay cache. When unmarked, including after notifyIsPurchase has run, it returns false
        // without waiting.
        if (_isLaunchPurchaseDialog) {
            return notifyPurchasedResult.first()
        }
        return false
    }

    fun markLaunchPurchaseDialog() {
        _isLaunchPurchaseDialog = true
        // Clearing the replay cache stops a waiter from picking up the previous dialog's result.
        notifyPurchasedResult.resetReplayCache()
    }

    /**
     * 通知订阅结果
     */
    fun notifyIsPurchase(isPurchase: Boolean) {
        // With replay 1 and DROP_OLDEST, tryEmit always stores the value, keeping only the latest,
        // and resumes any waiter. The flag is cleared afterwards, so new checks return false.
        notifyPurchasedResult.tryEmit(isPurchase)
        _isLaunchPurchaseDialog = false
    }

    /**
     * 给某个场景通知订阅结果
     */
    fun notifySubResult(subSite: String, result: SubscribeRouteResult) {
        // This does nothing if no listener was stored for subSite. The listener is not removed, so
        // a repeated call reaches it again.
        resultMap[subSite]?.onResult(result)
    }
}
