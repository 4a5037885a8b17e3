/*
 * When invoked, stores true under the key skip_splash_subscribe through StoreUtils, inside a
 * coroutine launched in the given scope.
 */
package com.cs.bd.bdMediation.feature.debug

import com.cs.bd.bdMediation.global.utils.StoreUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 跳过启动页订阅动作
 */
private class SkipSplashSubscribeAction(private val scope: CoroutineScope) : () -> Unit {
    override fun invoke() {
        scope.launch {
            StoreUtils.put("skip_splash_subscribe", true)
        }
    }
}
