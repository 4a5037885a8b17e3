/*
 * Collects flows into Compose State through conflate, so a slow collector drops stale emissions
 * and keeps the newest; the StateFlow overload starts from its current value and delegates to the
 * Flow version.
 */
package com.cs.bd.bdMediation.global.ext

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/***
 * 直接收集[Flow]的最终值，避免其他无关值的触发
 */
@Composable
fun <T : R, R> Flow<T>.collectConflateAsState(
    initial: R,
    context: CoroutineContext = EmptyCoroutineContext,
): State<R> {
    // Collection restarts when the flow or the context changes.
    return produceState(initialValue = initial, key1 = this, key2 = context) {
        // With the default context, withContext is skipped and collection runs in produceState's
        // own scope.
        if (context == EmptyCoroutineContext) {
            conflate().collect { value = it }
        } else withContext(context) {
            conflate().collect { value = it }
        }
    }
}

/***
 * 直接收集[StateFlow]的最终值，避免其他无关值的触发
 */
@Composable
fun <T> StateFlow<T>.collectConflateAsState(
    context: CoroutineContext = EmptyCoroutineContext,
): State<T> {
    return collectConflateAsState(initial = value, context)
}
