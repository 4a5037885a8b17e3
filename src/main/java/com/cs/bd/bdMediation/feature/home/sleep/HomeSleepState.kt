/*
 * Immutable sleep home screen state that HomeSleepViewModel replaces with copies.
 */
package com.cs.bd.bdMediation.feature.home.sleep

import com.cs.bd.bdMediation.core.base.UiState
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeManager

data class HomeSleepState(
    val timeFlag: TimeFlag = TimeFlag.MORNING,
    val showMicrophoneDeniedDialog: Boolean = false,
    val showNotificationDeniedDialog: Boolean = false,
    val purchased: Boolean = SubscribeManager.isPurchased()
) : UiState
