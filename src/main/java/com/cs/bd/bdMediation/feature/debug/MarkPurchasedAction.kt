/*
 * When invoked, launches a coroutine in the supplied scope that calls
 * SubscribeManager.markPurchased with true.
 */
package com.cs.bd.bdMediation.feature.debug

import com.cs.bd.bdMediation.core.business.subscribe.SubscribeManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 标记购买动作
 */
private class MarkPurchasedAction(private val scope: CoroutineScope) : () -> Unit {
    override fun invoke() {
        // The work is tied to the given scope, so cancelling that scope can stop it.
        scope.launch {
            SubscribeManager.markPurchased(true)
        }
    }
}
