package com.cs.bd.bdMediation.feature.sleep.alarm

import com.cs.bd.bdMediation.core.base.MviSEViewModel
import com.cs.bd.bdMediation.data.repository.sleep.AlarmRepository

/**
 * ReminderSheet ViewModel; seeds the state from the current reminder interval.
 *
 * @param alarmRepository alarm config repository
 */
class ReminderSheetViewModel(
    private val alarmRepository: AlarmRepository,
) : MviSEViewModel<ReminderSheetState, SleepAlarmListener>(
    ReminderSheetState(
        reminderMinutes = alarmRepository.alarmState.value.reminderMinute,
    )
) {
    /**
     * Save the reminder interval and request navigating back.
     *
     * @param minutes selected reminder minutes
     */
    fun onSave(minutes: Int) {
        // The repository is updated before PopBack is sent, so the new interval is stored before
        // the page leaves the back stack.
        alarmRepository.updateReminderMinutes(minutes)
        sendEffect(ReminderSheetEffectPopBack)
    }
}
