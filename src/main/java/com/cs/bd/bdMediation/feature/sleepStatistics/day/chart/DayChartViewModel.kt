/*
 * Backs the one-day sleep chart screen: it builds its starting state from the navigation route,
 * then loads that day's sleep data, the set of dates that have records and the sleep tips into
 * state through setState. It also plays recorded sound clips through its own ExoPlayer; the player
 * listener and a once-a-second poll write the playing flag, the current clip id and the progress
 * into recordingPlayingState. Picking another date reruns the day and tips loaders. Each loader
 * checks selectedDate after every suspending call and drops results for a date that is no longer
 * selected. The player is released in onCleared.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.day.chart

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.toRoute
import com.cs.bd.bdMediation.core.base.MviSEViewModel
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.data.database.entities.EventCategory
import com.cs.bd.bdMediation.data.repository.sleep.SleepDataRepository
import com.cs.bd.bdMediation.domain.player.SoundScenePlayStopUseCase
import com.cs.bd.bdMediation.domain.sleep.GetSleepDataUseCase
import com.cs.bd.bdMediation.domain.sleep.SleepTipsUseCase
import com.cs.bd.bdMediation.feature.sleepStatistics.model.RecordClip
import com.cs.bd.bdMediation.global.ext.toLocalDate
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.bdMediation.global.utils.UriUtils
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 天图表的VM
 *
 * @param context Context
 * @param sleepDataRepository SleepDataRepository
 * @param getSleepDataUseCase GetSleepDataUseCase
 */
class DayChartViewModel(
    savedStateHandle: SavedStateHandle,
    private val context: Context,
    private val sleepDataRepository: SleepDataRepository,
    private val getSleepDataUseCase: GetSleepDataUseCase,
    private val soundScenePlayStopUseCase: SoundScenePlayStopUseCase,
    private val sleepTipsUseCase: SleepTipsUseCase,
) : MviSEViewModel<DayChartState, DayChartContract>(
    initialState = DayChartState.fromRoute(savedStateHandle.toRoute<DayChartRoute>())
) {
    companion object{
        private const val TAG = "DayChartViewModel"
    }

    /**
     * The same route the initial state was built from; only its entrance is read here, as scr_from
     * for the statistics posts.
     */
    private val route = savedStateHandle.toRoute<DayChartRoute>()

    /**录音播放器*/
    private val recordingPlayer: ExoPlayer = ExoPlayer.Builder(context).build()

    /**
     * The listener and play callbacks are in place before any loading starts; the three loaders
     * then run as separate coroutines in no fixed order.
     */
    init {
        addPlayerListener()
        loadHasSleepRecordDates()
        loadDayData()
        initSleepGuideText()
    }

    private fun addPlayerListener() {
        // The UI reaches the private play and stop methods only through these function references
        // stored in state.
        setState {
            copy(
                recordingPlayingState = recordingPlayingState.copy(
                    releasePlay = this@DayChartViewModel::releaseRecordingPlay,
                    onClickPlay = this@DayChartViewModel::onClickPlay,
                )
            )
        }
        recordingPlayer.addListener(object :Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                setState {
                    copy(
                        recordingPlayingState = recordingPlayingState.copy(
                            recordingPlaying = isPlaying
                        )
                    )
                }
            }

            override fun onMediaItemTransition(
                mediaItem: MediaItem?,
                reason: Int
            ) {
                setState {
                    // The media id is the clip id written in onClickPlay; a null item or a
                    // non-numeric id becomes -1, which matches no clip.
                    val newId = mediaItem?.mediaId?.toLongOrNull() ?: -1
                    copy(
                        recordingPlayingState = recordingPlayingState.copy(
                            currentPlayingRecordId = newId,
                        )
                    )
                }
            }

        })
        // Polls for as long as viewModelScope lives, paused or not. Progress is position over
        // duration, e.g. 30000 ms of 120000 ms gives 0.25.
        viewModelScope.launch {
            while (isActive) {
                delay(1000L)
                setState {
                    copy(
                        recordingPlayingState = recordingPlayingState.copy(
                            recordPlayProgress = recordingPlayer.currentPosition / (recordingPlayer.duration).toFloat()
                        )
                    )
                }
            }
        }
    }

    /**
     * 将时间差转换成小时为单位
     *
     * @param today LocalDateTime
     * @param yesterday LocalDateTime
     * @return Float 小时为单位
     */
    private fun getTimeDelta(today: LocalDateTime, yesterday: LocalDateTime): Float {
        // Only clock time is compared, not the date. Example: today 23:30 gives 23.5 and yesterday
        // 00:30 gives 0.5, so delta is 23. That is over 12, so the result is -1: one hour earlier.
        val delta = (today.hour * 60 + today.minute) / 60f - (yesterday.hour * 60 + yesterday.minute) / 60f
        // A difference across midnight is taken the short way round, so it stays within 12 hours.
        return when {
            delta > 12f -> delta - 24f
            delta < -12f -> delta + 24f
            else -> delta
        }
    }

    private fun initSleepGuideText() {
        viewModelScope.launch {
            // The date is captured before suspending so a tip for a date the user has since left
            // is discarded.
            val date = states.value.selectedDate
            val text = sleepTipsUseCase.invoke(date)
            if (states.value.selectedDate != date) return@launch
            setState {
                copy(sleepTips = text)
            }
        }
    }

    private fun loadDayData() {
        viewModelScope.launch {
            val date = states.value.selectedDate
            val todayData = getSleepDataUseCase.invoke(date)
            if (states.value.selectedDate != date) return@launch
            // With no data for the day the screen shows Error and the compare fields are not
            // touched on this path.
            if (todayData == null) {
                setState {
                    copy(sleepDayDataState = SleepDataState.Error)
                }
                return@launch
            }
            setState {
                copy(sleepDayDataState = SleepDataState.Success(todayData))
            }
            // Yesterday is fetched only after today's chart is already shown, so the comparison
            // arrives later.
            val yesterdayData = getSleepDataUseCase.invoke(date.plusDays(-1))
            if (states.value.selectedDate != date) return@launch
            if (todayData.size == 1 && yesterdayData?.size == 1) {
                // 都只有1段
                setState {
                    copy(
                        sleepCompareYesterday = getTimeDelta(todayData.first().firstSleepStart, yesterdayData.first().firstSleepStart),
                        wakeupCompareYesterday = getTimeDelta(todayData.first().lastSleepEnd, yesterdayData.first().lastSleepEnd)
                    )
                }
            } else {
                // Clears the values left from a previously selected date when either day has other
                // than one segment or yesterday is null.
                setState {
                    copy(
                        sleepCompareYesterday = null,
                        wakeupCompareYesterday = null,
                    )
                }
            }
        }
    }

    private fun loadHasSleepRecordDates() {
        viewModelScope.launch {
            // Kept as a set so onClickDate can test membership directly.
            val dates = mutableSetOf<LocalDate>().apply {
                addAll(sleepDataRepository.getHasRecordsDates().map { it.toLocalDate() })
            }
            setState { copy(hasRecordDateSet = dates) }
        }
    }

    /**
     * Clicking the playing clip toggles it, and clicking any other clip replaces the media item
     * and starts it. Every branch posts a statistic.
     */
    private fun onClickPlay(clip: RecordClip) {
        val clipId = clip.id
        val clipPath = clip.path
        // -1 when nothing is loaded, so a real clip id never matches it.
        val playingId = recordingPlayer.currentMediaItem?.mediaId?.toLongOrNull() ?: -1
        if (clipId == playingId) {
            LogUtils.d(TAG, "当前播放状态:${recordingPlayer.playbackState}")
            if (recordingPlayer.isPlaying) {
                statsRecordClick(clip.type, false, true)
                recordingPlayer.pause()
            } else {
                // At the end of playback this only seeks back to 0; no play call is made on this
                // path.
                if (recordingPlayer.playbackState == Player.STATE_ENDED) {
                    statsRecordClick(clip.type, true, true)
                    recordingPlayer.seekTo(0)
                } else {
                    // The player is idle before its first prepare or after releaseRecordingPlay
                    // stops it, and it must be prepared again before playing.
                    if (recordingPlayer.playbackState == Player.STATE_IDLE) {
                        recordingPlayer.prepare()
                    }
                    playRecord()
                    statsRecordClick(clip.type, true, true)
                }
            }
        } else {
            setState {
                copy(
                    recordingPlayingState = recordingPlayingState.copy(
                        recordPlayProgress = 0f
                    )
                )
            }
            // On a missing uri the old media item stays loaded and a failed play is reported, but
            // progress is already reset to 0.
            val uri = UriUtils.getFileUri(clipPath)
            if (uri == null) {
                LogUtils.w(TAG, "播放失败，获取音频文件的uri失败[$clipPath]")
                statsRecordClick(clip.type, true, false)
                return
            }
            val mediaItem: MediaItem = MediaItem.Builder()
                .setUri(uri)
                .setMediaId(clipId.toString())
                .build()
            recordingPlayer.setMediaItem(mediaItem)
            recordingPlayer.prepare()
            playRecord()
            statsRecordClick(clip.type, true, true)
        }
    }

    /**
     * Scene audio is stopped each time a recording starts so the two never play together.
     */
    private fun playRecord(){
        recordingPlayer.play()
        /**需要暂停场景音频*/
        soundScenePlayStopUseCase.stop()
    }

    /**
     * stop keeps the media item, so the next click on the same clip takes the idle,
     * prepare-and-play path.
     */
    private fun releaseRecordingPlay() {
        recordingPlayer.stop()
    }

    private fun statsRecordClick(eventCategory: EventCategory, play: Boolean, success: Boolean) {
        // Any other category returns before anything is posted. In the post, scr_fun is 1 for play
        // and 2 for pause, and scr_res is 1 for success and 2 for failure.
        val place = when(eventCategory) {
            EventCategory.TEETH_GRINDING -> "c000_teeth_record"
            EventCategory.SNORING -> "c000_snore_record"
            EventCategory.DREAM_SPEECH -> "c000_dreamtalk_record"
            EventCategory.MYTH_EVENT -> "c000_noise_record"
            else -> return
        }
        Mediation104Statistic.post104(
            place = place,
            scr_fun = if (play) "1" else "2",
            scr_res = if (success) "1" else "2",
        )
    }

    /**
     * The statistic is posted on every back press. An expanded calendar is collapsed first, and
     * the screen pops only when the calendar is already collapsed.
     */
    fun onBack() {
        Mediation104Statistic.post104(
            place = "c000_data_detail",
            scr_fun = "4",
            scr_from = route.entrance,
        )
        if (states.value.fullCalendar) {
            setState { copy(fullCalendar = false) }
        } else {
            sendEffect(DayChartEffect.PopBack)
        }
    }

    fun onChangeSection(section: Int) {
        setState {
            copy(section = section)
        }
    }

    /**
     * Polling needs no stop here because viewModelScope is cancelled when the ViewModel is
     * cleared.
     */
    override fun onCleared() {
        recordingPlayer.release()
    }

    /**
     * Dates with no records are ignored without a statistic. A valid date collapses the calendar,
     * resets section to 1 and reloads that day's data and tips.
     */
    fun onClickDate(date: LocalDate) {
        if (states.value.hasRecordDateSet.contains(date)) {
            Mediation104Statistic.post104(
                place = "c000_data_detail",
                scr_fun = "2",
                scr_from = route.entrance,
            )
            setState {
                copy(selectedDate = date, fullCalendar = false, section = 1)
            }
            loadDayData()
            initSleepGuideText()
        }
    }

    /**
     * The expand statistic is posted on every click, whether the calendar opens or closes.
     */
    fun onClickExpand() {
        Mediation104Statistic.post104(
            place = "c000_data_detail",
            scr_fun = "1",
            scr_from = route.entrance,
        )
        setState {
            copy(fullCalendar = !fullCalendar)
        }
    }

}
