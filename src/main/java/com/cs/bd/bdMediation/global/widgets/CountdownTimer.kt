/*
 * Composable helpers that create one CountdownTimerState and keep it across recompositions; the
 * auto-pause variant also pauses it on ON_PAUSE, resumes it on ON_RESUME and cancels its job when
 * it leaves composition.
 */
package com.cs.bd.bdMediation.global.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.LifecycleResumeEffect

@Composable
fun rememberCountDownState(interval: Long = 16, onFinished: () -> Unit) = remember {
    CountdownTimerState(interval, onFinished)
}

@Composable
fun rememberAutoPauseCountDownState(interval: Long = 16, onFinished: () -> Unit): CountdownTimerState {
    val state = rememberCountDownState(interval, onFinished)
    // 跟随生命周期
    LifecycleResumeEffect(Unit) {
        // This runs on every ON_RESUME, so it also clears a pause set by the caller.
        state.resumeCountdown()
        onPauseOrDispose {
            state.pauseCountdown()
        }
    }
    // A pause only holds the countdown; leaving composition ends it, so its loop stops too.
    DisposableEffect(Unit) {
        onDispose { state.cancelCountdown() }
    }
    return state
}
