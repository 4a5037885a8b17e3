package com.cs.bd.bdMediation.feature.sleep.alarm

import com.cs.bd.bdMediation.core.base.UiState

/**
 * ReminderSheet page state.
 *
 * @param reminderMinutes reminder interval in minutes
 */
data class ReminderSheetState(
    val reminderMinutes: Int,
) : UiState
