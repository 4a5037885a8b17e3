/*
 * Backs the pre-sleep settings screen by merging player info and alarm state into one screen
 * state, and by emitting one-off effects for navigation. Two flows are collected for the life of
 * the view model and copied into state. Click handlers post a statistic event tagged with a
 * position code, then open a sheet, toggle the alarm or start sleep tracking. Sheets and the hint
 * are closed through separate callbacks.
 */
package com.cs.bd.bdMediation.feature.sleep.setting

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.cs.bd.bdMediation.core.base.MviSEViewModel
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.data.repository.sleep.AlarmRepository
import com.cs.bd.bdMediation.domain.player.PlayInfoUsaCase
import com.cs.bd.bdMediation.domain.sleepAnalysis.monitor.SleepTrackerService
import com.cs.bd.bdMediation.global.utils.StoreUtils
import kotlinx.coroutines.launch

class SleepSettingViewModel(
    private val context: Context,
    private val alarmRepository: AlarmRepository,
    private val playInfoUsaCase: PlayInfoUsaCase
) : MviSEViewModel<SleepSettingState, SleepSettingEffect>(
    SleepSettingState()
) {
    init {
        initClickGuideStatus()
        // observe play info and alarm state
        viewModelScope.launch {
            // Each collect suspends indefinitely, so the two flows run in separate child
            // coroutines to be observed at the same time.
            launch {
                playInfoUsaCase.playInfo.collect { info ->
                    setState { old ->
                        old.copy(
                            currentPlayingMeditationName = info.title.takeIf { it.isNotEmpty() },
                            playing = info.playing,
                            backgroundUrl = info.backgroundUrl
                        )
                    }
                }
            }
            launch {
                alarmRepository.getAlarmState().collect { info ->
                    setState {
                        it.copy(
                            alarmOn = info.on,
                            alarmTimeStr = "${info.hour.toString().padStart(2, '0')}:${
                                info.minute.toString().padStart(2, '0')
                            }"
                        )
                    }
                    // The monitor effect is sent on every emission whose wentOff is set, not just
                    // the first.
                    if (info.wentOff) {
                        sendEffect(SleepSettingEffect.ToMonitor())
                    }
                }
            }
        }
    }

    private fun initClickGuideStatus() {
        // Only whether the key exists is checked. The stored false is never read, so the guide
        // shows only while the key is missing.
        if (!StoreUtils.mmkv.containsKey("shown_sleep_monitor_click_guide")) {
            setState { it.copy(isShowGuide = true) }
            StoreUtils.put("shown_sleep_monitor_click_guide", false)
        }
    }

    private fun startSleep() {
        sendEffect(SleepSettingEffect.ToMonitor())
        SleepTrackerService.start(context)
    }

    fun onClickAlarm() {
        Mediation104Statistic.post104("c000_sleep_before", position = "3")
        setState { it.copy(sheetType = SheetType.Alarm) }
    }

    fun onClickAlarmSwitch() {
        Mediation104Statistic.post104("c000_sleep_before", position = "4")
        // The new value comes from current state. alarmOn changes only when the repository flow
        // emits back.
        alarmRepository.updateAlarmOn(!states.value.alarmOn)
    }

    fun onClickClose() {
        Mediation104Statistic.post104("c000_sleep_before", position = "5")
        sendEffect(SleepSettingEffect.Close)
    }

    fun onClickMeditation() {
        Mediation104Statistic.post104("c000_sleep_before", position = "2")
        setState { it.copy(sheetType = SheetType.Sound) }
    }

    fun onClickStart() {
        Mediation104Statistic.post104("c000_sleep_before", position = "1")
        // The default is true, so the hint appears whenever the key is unset.
        val shownMsg = StoreUtils.getBoolean("show_sleep_monitor_hint", true)
        if (shownMsg) {
            setState { it.copy(showHint = true) }
        } else {
            startSleep()
        }
    }

    fun onDismissSheet() {
        setState { it.copy(sheetType = SheetType.None) }
    }

    /**
     * Hides the hint before starting, so the state is updated ahead of the navigation effect.
     */
    fun onHintContinue() {
        setState { it.copy(showHint = false) }
        startSleep()
    }
}
