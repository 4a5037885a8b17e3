/*
 * Runs the alarm settings screen by seeding its state from the repository's current alarm, keeping
 * that state in step with `alarmState`, and writing user actions back to `AlarmRepository`. Each
 * repository emission looks up the ringtone id to get a display name. At start, a default ringtone
 * is chosen only when none is set. Saving sends `PopBack`.
 */
package com.cs.bd.bdMediation.feature.sleep.alarm

import androidx.lifecycle.viewModelScope
import com.cs.bd.bdMediation.core.base.MviSEViewModel
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.core.network.utils.NetworkResult
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepository
import com.cs.bd.bdMediation.data.repository.sleep.AlarmRepository
import kotlinx.coroutines.launch

/**
 * Only vibration, reminder and time are copied from the alarm snapshot; `alarmOn` and
 * `ringtoneName` keep their defaults until the first collected emission fills them in.
 */
class AlarmSettingViewModel(
    private val audioInfoRepository: AudioInfoRepository,
    private val alarmRepository: AlarmRepository
) : MviSEViewModel<AlarmSettingState, SleepAlarmContract>(
    AlarmSettingState(
        vibration = alarmRepository.alarmState.value.vibrationOn,
        reminderMinutes = alarmRepository.alarmState.value.reminderMinute,
        hour = alarmRepository.alarmState.value.hour,
        minute = alarmRepository.alarmState.value.minute,
    )
) {
    private val alarmOn get() = states.value.alarmOn
    private val vibration get() = states.value.vibration

    init {
        viewModelScope.launch {
            // Both child coroutines run at once, so the collector keeps running while the default
            // ringtone is fetched; if `updateRingtone` changes `alarmState`, the collector
            // resolves the new name.
            launch {
                alarmRepository.alarmState.collect { alarm ->
                    setState { state ->
                        val cardDetail = audioInfoRepository.getCardDetail(alarm.ringtoneId)
                        // A ringtone id with no card detail shows an empty name.
                        val name = cardDetail?.correlateName ?: ""

                        // `hour` and `minute` are not copied, so they stay as in the initial
                        // snapshot.
                        state.copy(
                            alarmOn = alarm.on,
                            vibration = alarm.vibrationOn,
                            ringtoneName = name,
                            reminderMinutes = alarm.reminderMinute
                        )
                    }
                }
            }

            launch {
                loadRingtone()
            }
        }
    }

    // Picks a default ringtone when none has been chosen yet
    private suspend fun loadRingtone() {
        if (alarmRepository.alarmState.value.ringtoneId != -1L) {
            return
        }
        val tabId = RingtoneViewModel.tabId
        val r = audioInfoRepository.fetchCardDetailsAll(tabId)
        if (r is NetworkResult.Success) {
            val d = r.data
            // Takes the second entry of the list; a list with fewer than two entries, a null list
            // or a non-Success result leave the ringtone unset.
            val audio = d?.getOrNull(1)
            if (audio != null) {
                alarmRepository.updateRingtone(audio.correlateId)
            }
        }
    }

    /**
     * `on` defaults to the current `alarmOn`; false never switches the alarm off here, it only
     * skips turning it on, so with `on` false only the time is saved.
     */
    fun onSave(hour: Int, minute: Int, on: Boolean = alarmOn) {
        with(alarmRepository) {
            updateAlarmTime(hour, minute)
            if (on) {
                updateAlarmOn(true)
            }
        }
        sendEffect(PopBack)
    }

    fun onSwitchAlarm() {
        setState { it.copy(alarmOn = !alarmOn) }
        // The repository gets `alarmOn` as read from `states` after `setState`.
        alarmRepository.updateAlarmOn(alarmOn)
    }

    fun onSwitchVibration() {
        Mediation104Statistic.post104("c000_sleep_alarm", entrance = alarmSheetEntrance, tab = "3")
        setState { it.copy(vibration = !vibration) }
        // The value sent is read from `states` after `setState`.
        alarmRepository.updateVibration(vibration)
    }
}
