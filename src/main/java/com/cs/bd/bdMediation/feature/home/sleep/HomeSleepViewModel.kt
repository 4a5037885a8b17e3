/*
 * Drives the sleep home screen state. On creation it refreshes the time-of-day flag every second
 * and mirrors the subscription purchase status, both running in viewModelScope. Permission-denied
 * callbacks raise dialog flags, and dismissing the notification dialog also emits the navigation
 * effect to sleep settings.
 */
package com.cs.bd.bdMediation.feature.home.sleep

import androidx.lifecycle.viewModelScope

import com.cs.bd.bdMediation.core.base.MviSEViewModel
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeManager
import com.cs.bd.bdMediation.global.utils.TimeUtils

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeSleepViewModel : MviSEViewModel<HomeSleepState, HomeSleepEffect>(HomeSleepState()) {
    init {
        viewModelScope.launch {
            // Each runs as its own child coroutine because updateTime never returns and would
            // otherwise block the collector.
            launch { updateTime() }
            launch {
                SubscribeManager.purchaseState.collect {
                    setState { state -> state.copy(purchased = it) }
                }
            }
        }
    }

    private suspend fun updateTime() {
        while (true) {
            setState { it.copy(timeFlag = TimeUtils.getTimeFlag()) }
            // The loop stops only when viewModelScope is cancelled as the view model is cleared.
            delay(1000L)
        }
    }

    /**
     * 关闭麦克风权限对话框
     */
    fun onDismissMicrophoneDialog() {
        setState { it.copy(showMicrophoneDeniedDialog = false) }
    }

    /**
     * 关闭通知权限对话框
     */
    fun onDismissNotificationDialog() {
        setState { it.copy(showNotificationDeniedDialog = false) }
        sendEffect(HomeSleepEffect.ToSleepSetting)
    }

    /**
     * Microphone permission denied
     */
    fun onMicrophoneDenied() {
        setState { it.copy(showMicrophoneDeniedDialog = true) }
    }

    /**
     * Notification permission denied
     */
    fun onNotificationDenied() {
        setState { it.copy(showNotificationDeniedDialog = true) }
    }
}
