package com.cs.bd.bdMediation.global.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * 一个Composable副作用，它会监听一个lifecycle并允许开发者在生命周期事件发生时执行操作。
 *
 * 这个函数是为一个Android上的应用程序设计的，使用Jetpack Compose和androidx.lifecycle库。
 * 它利用 DisposableEffect 来安全地管理lifecycle观察者。
 *
 * @param lifecycle 需要观察的 lifecycle。
 * @param onLifecycleEvent 生命周期事件发生时执行的回调函数。
 */
@Composable
fun LifecycleEffect(
    lifecycle: Lifecycle,
    onLifecycleEvent: (Lifecycle.Event) -> Unit = {}
) {
    // Keyed on lifecycle only, so the observer keeps the first onLifecycleEvent and ignores later
    // lambdas until lifecycle changes. On being added, it also receives catch-up events up to the
    // current state, such as ON_CREATE and ON_START.
    DisposableEffect(lifecycle) {
        // 创建一个 LifecycleObserver，每当应用lifecycle发生变化时，它都会被调用。
        // 然后我们在 Composable 中运行由 onLifecycleEvent 参数定义的操作。
        val observer = LifecycleEventObserver { _, event ->
            onLifecycleEvent(event)
        }

        // 将观察者 添加 到 lifecycle 中。这样观察者就可以开始监听lifecycle事件了。
        lifecycle.addObserver(observer)

        // 当 Composable 从组合中移除，或者 lifecycle 发生变化时，
        // DisposableEffect 的清理代码会被执行。
        onDispose {
            // 从 lifecycle 中移除观察者，这样就不会再执行观察者监听生命周期事件。
            // 这对于防止内存泄漏至关重要。
            lifecycle.removeObserver(observer)
        }
    }
}
