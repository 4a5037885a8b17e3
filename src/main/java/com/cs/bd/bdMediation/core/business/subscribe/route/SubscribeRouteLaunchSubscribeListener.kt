package com.cs.bd.bdMediation.core.business.subscribe.route

import com.cs.bd.bdMediation.core.business.subscribe.ISubResultListener
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeResult
import com.cs.bd.bdMediation.global.ext.resumeSafe
import com.google.firebase.b_2
import kotlinx.coroutines.CancellableContinuation

/**
 * 开启订阅界面监听
 */
class SubscribeRouteLaunchSubscribeListener(
    private val sceneId: String,
    private val continuation: CancellableContinuation<SubscribeResult>
) : ISubResultListener {
    override fun onResult(result: SubscribeResult) {
        b_2.F(
            SubscribeRoute.TAG,
            "场景[${sceneId}]订阅结果：${result}"
        )
        continuation.resumeSafe(
            result
        )
    }

}
