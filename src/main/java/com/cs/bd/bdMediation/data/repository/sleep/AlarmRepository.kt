package com.cs.bd.bdMediation.data.repository.sleep

import com.cs.bd.bdMediation.data.model.alarm.AlarmState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The wake-up alarm of a tracked night: its settings, kept across launches, and its ringing.
 */
interface AlarmRepository {
    val alarmState: StateFlow<AlarmState>

    /** The same stream as alarmState. */
    fun getAlarmState(): Flow<AlarmState>

    fun updateAlarmOn(on: Boolean)

    fun updateAlarmTime(hour: Int, minute: Int)

    fun updateVibration(on: Boolean)

    fun updateRingtone(ringtoneId: Long)

    /** Minutes a "later" (snooze) waits before the alarm goes off again. */
    fun updateReminderMinutes(minutes: Int)

    /** Stops the ringing; the alarm waits for its next time. */
    fun getUp()

    /** Stops the ringing and goes off again after reminderMinute minutes. */
    fun getupLater()

    /** Stops the ringing when the night ends. */
    fun release()
}
