/*
 * Bridges the callback to a suspended caller. Each result for the scene is logged and then used to
 * resume the coroutine waiting in SubscribeRoute's suspend launchSubscribe.
 */
package com.cs.bd.bdMediation.core.business.subscribe.route

import com.cs.bd.bdMediation.core.business.subscribe.ISubResultListener
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeRouteResult
import com.cs.bd.bdMediation.global.ext.resumeSafe
import com.cs.bd.bdMediation.global.utils.LogUtils
import kotlinx.coroutines.CancellableContinuation

/**
 * 开启订阅界面监听
 */
class SubscribeRouteLaunchSubscribeListener(
    private val sceneId: String,
    private val continuation: CancellableContinuation<SubscribeRouteResult>
) : ISubResultListener {
    override fun onResult(result: SubscribeRouteResult) {
        LogUtils.d(
            SubscribeRoute.TAG,
            "场景[${sceneId}]订阅结果：${result}"
        )
        // Resuming here is what completes the suspend launchSubscribe call with this result.
        continuation.resumeSafe(
            result
        )
    }

}
