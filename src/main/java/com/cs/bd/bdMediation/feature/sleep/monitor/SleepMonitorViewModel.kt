/*
 * Runs the sleep-monitoring screen. It seeds state from the alarm repository's current value, then
 * collectors keep that state in sync with the playing card's background, the charging flag, the
 * alarm with its ringtone card, and the sound-scene info. Two watchdogs end the session with
 * position "2": the battery dropping to 3 percent or less, or the session reaching maxHours.
 * Getting up, or a confirmed quit, goes through onComplete. That stops the alarm, sound scene and
 * tracker service and shows the completion dialog. Dismissing the dialog calls toHomepage, which
 * picks the destination by whether at least 30 minutes were slept.
 */
package com.cs.bd.bdMediation.feature.sleep.monitor

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.cs.bd.bdMediation.core.base.MviSEViewModel
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.data.repository.global.BatteryConnectionRepository
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepository
import com.cs.bd.bdMediation.data.repository.sleep.AlarmRepository
import com.cs.bd.bdMediation.domain.player.GetMusicPlayerStateUseCase
import com.cs.bd.bdMediation.domain.player.PlayInfoUsaCase
import com.cs.bd.bdMediation.domain.sleep.RecordSleepUseCase
import com.cs.bd.bdMediation.domain.sleepAnalysis.monitor.SleepTrackerService
import com.cs.bd.bdMediation.feature.sleep.setting.SheetType
import java.time.Duration
import java.time.LocalDateTime
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The initial state reads alarmState.value synchronously, so alarm fields are right before the
 * alarm collector below first runs.
 */
class SleepMonitorViewModel(
    private val context: Context,
    getMusicPlayerStateUseCase: GetMusicPlayerStateUseCase,
    audioInfoRepository: AudioInfoRepository,
    batteryConnectionRepository: BatteryConnectionRepository,
    private val alarmRepository: AlarmRepository,
    private val playInfoUsaCase: PlayInfoUsaCase,
    private val recordSleepUseCase: RecordSleepUseCase
) : MviSEViewModel<SleepMonitorState, SleepMonitorEffect>(
    SleepMonitorState(
        alarmOn = alarmRepository.alarmState.value.on,
        alarmWentOff = alarmRepository.alarmState.value.wentOff
    )
) {
    private val maxHours = 20
    /**
     * Read again on every access, so it always reflects recordSleepUseCase; while it is null, the
     * duration checks here skip or return false.
     */
    private val startTime: LocalDateTime?
        get() = recordSleepUseCase.startSleepTime

    init {
        checkTooLong()
        viewModelScope.launch {
            launch {
                getMusicPlayerStateUseCase().collect {
                    // The background changes only when a media item exists and its card is found;
                    // otherwise the previous background stays.
                    it.currentMediaItem?.mediaId?.let { cardId ->
                        audioInfoRepository.getCardDetail(cardId.toLong())?.let { card ->
                            setState {
                                copy(background = card.background)
                            }
                        }

                    }
                }
            }

            launch {
                batteryConnectionRepository.isCharging.collect { flag ->
                    setState {
                        copy(isCharging = flag)
                    }
                }
            }

            launch {
                alarmRepository.alarmState.collect { alarmState ->
                    setState {
                        copy(
                            alarmWentOff = alarmState.wentOff,
                            alarmOn = alarmState.on,
                            alarmTime = alarmState.timeStr,
                            ringtone = audioInfoRepository.getCardDetail(alarmState.ringtoneId)
                        )
                    }
                }
            }

            launch {
                playInfoUsaCase.playInfo.collect { playInfo ->
                    setState {
                        copy(
                            soundSceneTitle = playInfo.title.ifEmpty { null },
                            soundScenePlaying = playInfo.playing
                        )
                    }
                }
            }

            // Ends the session when the battery is nearly empty
            launch {
                batteryConnectionRepository.batteryPct.collect { pct ->
                    if (pct <= 3) {
                        // Release runs before the navigation effect is sent, so the alarm, sound
                        // and tracker stop whichever screen follows.
                        release()
                        toHomepage("2")
                    }
                }
            }
        }
    }

    // Ends the session once it has run for maxHours
    private fun checkTooLong() {
        viewModelScope.launch {
            while (isActive) {
                delay(1000)
                startTime?.also {
                    // toHours truncates, so a session of 19h59m gives 19 and continues; it ends
                    // once 20 whole hours have passed, checked about once a second.
                    if (Duration.between(it, LocalDateTime.now()).toHours() >= maxHours) {
                        release()
                        toHomepage("2")
                    }
                }
            }
        }
    }

    fun onClickAlarm() {
        // The from code tells the entry points apart: "3" alarm here, "2" meditation and "1" quit
        // below.
        Mediation104Statistic.post104(eventCategory = "c000_sleep_now", from = "3")

        setState {
            copy(sheetType = SheetType.Alarm)
        }
    }

    fun onClickGetup() {
        alarmRepository.getUp()
        onComplete()
    }

    fun onClickMeditation() {
        Mediation104Statistic.post104(eventCategory = "c000_sleep_now", from = "2")

        setState {
            copy(sheetType = SheetType.Sound)
        }
    }

    fun onDismissSheet() {
        setState {
            copy(sheetType = SheetType.None)
        }
    }

    fun onClickGetupLater() {
        alarmRepository.getupLater()
    }

    fun onClickCopyright() {
        setState {
            copy(showCopyrightDialog = true)
        }
    }

    fun onDismissCopyright() {
        setState {
            copy(showCopyrightDialog = false)
        }
    }

    fun onTryQuit() {
        Mediation104Statistic.post104(eventCategory = "c000_sleep_now", from = "1")
        // For example, a session started at 22:00 and quit at 22:20 has run 20 minutes, so the
        // retain dialog shows instead of completing.
        if (checkSleepLongEnough()) {
            onComplete()
        } else {
            setState {
                copy(showRetain = true)
            }
        }
    }

    fun onDismissRetain(quit: Boolean) {
        setState {
            copy(showRetain = false)
        }
        // Only a confirmed quit completes the session; otherwise just the retain dialog closes and
        // monitoring goes on.
        if (quit) {
            onComplete()
        }
    }

    /**
     * Resources are released before the dialog state is built; the long-enough flag and end time
     * use the current clock.
     */
    private fun onComplete() {
        release()
        setState {
            copy(
                sleepCompleteDialogState = SleepCompleteDialogState(
                    true,
                    checkSleepLongEnough(),
                    getTimeStr(startTime),
                    getTimeStr(LocalDateTime.now())
                )
            )
        }
    }

    private fun getTimeStr(time: LocalDateTime?): String {
        // Zero-pads hour and minute, so 7:05 becomes "07:05"; a missing start time gives "--:--".
        return time?.let { "${it.hour.toString().padStart(2, '0')}:${it.minute.toString().padStart(2, '0')}" } ?: "--:--"
    }

    fun onDismissCompleteDialog() {
        setState {
            copy(sleepCompleteDialogState = SleepCompleteDialogState(false))
        }
        // Navigation follows closing the dialog, using the default position "1" for a user-ended
        // session.
        toHomepage()
    }

    private fun checkSleepLongEnough(): Boolean {
        // toMinutes truncates, so 29m59s counts as too short; with no start time the result is
        // false.
        return startTime?.let { Duration.between(it, LocalDateTime.now()).toMinutes() >= 30 }
            ?: false
    }

    private fun release() {
        alarmRepository.release()
        playInfoUsaCase.releaseSoundScene()
        SleepTrackerService.stop(context)
    }

    private fun toHomepage(position: String = "1") {
        checkSleepLongEnough().also { longEnough ->
            Mediation104Statistic.post104(
                eventCategory = "sleep_track_end",
                operationResult = if (longEnough) "1" else "2",
                position = position,
                statisticObject = startTime?.let { Duration.between(it, LocalDateTime.now()).toString() } ?: ""
            )

            // A long-enough session opens the day chart; a shorter one goes to ToMain with
            // argument 1.
            if (longEnough) {
                sendEffect(SleepMonitorEffect.ToDayChart)
            } else {
                sendEffect(SleepMonitorEffect.ToMain(1))
            }
        }
    }
}
