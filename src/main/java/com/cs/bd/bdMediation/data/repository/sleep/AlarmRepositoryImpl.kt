package com.cs.bd.bdMediation.data.repository.sleep

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.cs.bd.bdMediation.data.model.alarm.AlarmState
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepository
import com.cs.bd.bdMediation.data.repository.ringtone.VibrationService
import com.cs.bd.bdMediation.domain.player.RingtonePlayerUseCase
import com.cs.bd.bdMediation.global.utils.StoreUtils
import java.time.Duration
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Settings live in StoreUtils. While the alarm is on, a timer in this process waits for the next
 * hh:mm (the tracker's foreground service keeps the process alive through the night). When it
 * runs out while a night is being recorded (RecordSleepUseCase's recording_sleep_id is set), the
 * alarm goes off: wentOff is set, the ringtone plays on repeat and, with vibration on,
 * VibrationService vibrates until the alarm is stopped.
 */
class AlarmRepositoryImpl(
    private val context: Context,
    private val ringtonePlayerUseCase: RingtonePlayerUseCase,
    private val audioInfoRepository: AudioInfoRepository,
) : AlarmRepository {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var alarmJob: Job? = null

    private val _alarmState = MutableStateFlow(
        AlarmState(
            on = StoreUtils.getBoolean(KEY_ON, false),
            hour = StoreUtils.getInt(KEY_HOUR, 7),
            minute = StoreUtils.getInt(KEY_MINUTE, 0),
            reminderMinute = StoreUtils.getInt(KEY_REMINDER_MINUTE, 10),
            ringtoneId = StoreUtils.getLong(KEY_RINGTONE_ID, -1L),
            vibrationOn = StoreUtils.getBoolean(KEY_VIBRATION_ON, true),
            wentOff = false
        )
    )
    override val alarmState: StateFlow<AlarmState> = _alarmState.asStateFlow()

    init {
        arm()
    }

    override fun getAlarmState(): Flow<AlarmState> = alarmState

    override fun updateAlarmOn(on: Boolean) {
        StoreUtils.put(KEY_ON, on)
        _alarmState.update { it.copy(on = on) }
        if (!on) stopRinging()
        arm()
    }

    override fun updateAlarmTime(hour: Int, minute: Int) {
        StoreUtils.put(KEY_HOUR, hour)
        StoreUtils.put(KEY_MINUTE, minute)
        _alarmState.update { it.copy(hour = hour, minute = minute) }
        arm()
    }

    override fun updateVibration(on: Boolean) {
        StoreUtils.put(KEY_VIBRATION_ON, on)
        _alarmState.update { it.copy(vibrationOn = on) }
    }

    override fun updateRingtone(ringtoneId: Long) {
        StoreUtils.put(KEY_RINGTONE_ID, ringtoneId)
        _alarmState.update { it.copy(ringtoneId = ringtoneId) }
    }

    override fun updateReminderMinutes(minutes: Int) {
        StoreUtils.put(KEY_REMINDER_MINUTE, minutes)
        _alarmState.update { it.copy(reminderMinute = minutes) }
    }

    override fun getUp() {
        stopRinging()
        arm()
    }

    override fun getupLater() {
        stopRinging()
        arm(_alarmState.value.reminderMinute * 60_000L)
    }

    override fun release() {
        stopRinging()
        arm()
    }

    /** Waits [delayMillis] (by default until the next hh:mm) and then goes off, while on. */
    private fun arm(delayMillis: Long = millisUntil(_alarmState.value.hour, _alarmState.value.minute)) {
        alarmJob?.cancel()
        if (!_alarmState.value.on) return
        alarmJob = scope.launch {
            delay(delayMillis)
            goOff()
        }
    }

    private fun goOff() {
        if (StoreUtils.getLong(KEY_RECORDING_SLEEP_ID, -1L) < 0) {
            // No night is being recorded: wait for the next day's time.
            arm()
            return
        }
        val state = _alarmState.value
        _alarmState.update { it.copy(wentOff = true) }
        ringtonePlayerUseCase.play(state.ringtoneId, repeat = true)
        if (state.vibrationOn) {
            ContextCompat.startForegroundService(context, Intent(context, VibrationService::class.java))
        }
    }

    private fun stopRinging() {
        if (!_alarmState.value.wentOff) return
        ringtonePlayerUseCase.releaseRingtone()
        context.stopService(Intent(context, VibrationService::class.java))
        _alarmState.update { it.copy(wentOff = false) }
    }

    private fun millisUntil(hour: Int, minute: Int): Long {
        val now = LocalDateTime.now()
        var next = now.toLocalDate().atTime(hour, minute)
        if (!next.isAfter(now)) next = next.plusDays(1)
        return Duration.between(now, next).toMillis()
    }

    private companion object {
        const val KEY_ON = "alarm_on"
        const val KEY_HOUR = "alarm_hour"
        const val KEY_MINUTE = "alarm_minute"
        const val KEY_REMINDER_MINUTE = "alarm_reminder_minute"
        const val KEY_RINGTONE_ID = "alarm_ringtone_id"
        const val KEY_VIBRATION_ON = "alarm_vibration_on"

        /** Set by RecordSleepUseCase while a night is being recorded, -1 otherwise. */
        const val KEY_RECORDING_SLEEP_ID = "recording_sleep_id"
    }
}
