/*
 * Runs a countdown in a coroutine, publishes the remaining milliseconds through a StateFlow and
 * calls onFinished when it reaches zero. Pausing and resuming only flip a flag that the loop
 * checks once per interval.
 */
package com.cs.bd.bdMediation.global.widgets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CountdownTimerState(
    private val interval: Long = 16,
    private val onFinished: () -> Unit,
) {

    private val _remainingTime = MutableStateFlow(0L) // 以毫秒为单位
    val remainingTime: StateFlow<Long> = _remainingTime.asStateFlow()

    private val _isPaused = MutableStateFlow(false) // 暂停状态
    val isPaused: StateFlow<Boolean> = _isPaused.asStateFlow()

    private var countdownJob: Job? = null

    fun startCountdown(totalTimeInMillis: Long) {
        countdownJob?.cancel() // 确保之前的任务被取消
        _remainingTime.value = totalTimeInMillis // 初始化剩余时间
        // Each start makes a new Dispatchers.Default scope, so onFinished runs off the main thread
        // and countdownJob is the only handle for stopping it.
        countdownJob = CoroutineScope(Dispatchers.Default).launch {
            // 倒计时逻辑
            var remaining = totalTimeInMillis
            // With 1000 ms and interval 16, the last value published is 8 and remaining ends at
            // -8. A total of zero or less skips the loop and finishes at once.
            while (remaining > 0) {
                // isPaused is not reset by startCountdown, so starting while paused holds at the
                // total until resume.
                if (!_isPaused.value) {
                    _remainingTime.value = remaining
                    delay(interval)
                    remaining -= interval
                } else {
                    // 暂停时不减少剩余时间，保持当前状态
                    delay(interval)
                }
            }
            _remainingTime.value = 0L // 倒计时结束
            onFinished.invoke()
        }
    }

    fun cancelCountdown() {
        // Cancelling leaves remainingTime at its last value and skips onFinished.
        countdownJob?.cancel()
    }

    fun pauseCountdown() {
        _isPaused.value = true
    }

    fun resumeCountdown() {
        _isPaused.value = false
    }

}
