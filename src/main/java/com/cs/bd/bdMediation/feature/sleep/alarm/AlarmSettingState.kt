/*
 * Holds what the alarm settings screen shows: the on/off and vibration switches, the ringtone
 * name, the reminder minutes and the alarm time.
 */
package com.cs.bd.bdMediation.feature.sleep.alarm

import com.cs.bd.bdMediation.core.base.UiState

data class AlarmSettingState(
    val alarmOn: Boolean = false,
    val vibration: Boolean = false,
    val ringtoneName: String = "",
    val reminderMinutes: Int = 0,
    val hour: Int = 0,
    val minute: Int = 0
) : UiState
