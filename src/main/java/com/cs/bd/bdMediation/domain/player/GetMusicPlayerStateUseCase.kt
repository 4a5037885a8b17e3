/*
 * Publishes the shared MusicPlayer.playController's state as one StateFlow of MusicPlayerState. A
 * Player.Listener registered in init turns player callbacks into copies of that state. A loop
 * started in init refreshes the position, progress and duration every LISTEN_PROGRESS_INTERVAL.
 * Every write goes through setState, which retries a compare-and-set on the flow. On each media
 * item transition, logStatistics posts finish and start events and records a start time per item
 * id. The listener removes that start time when the player reaches STATE_READY, to report how long
 * loading took.
 */
package com.cs.bd.bdMediation.domain.player

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import com.cs.bd.bdMediation.core.business.statistic.FuncStatistic
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepository
import com.cs.bd.bdMediation.data.repository.music.MusicPlayer
import com.cs.bd.bdMediation.feature.home.mediatation.currentHomeTabCategory
import com.cs.bd.bdMediation.feature.home.mediatation.meditationScreenPosition
import com.cs.bd.bdMediation.feature.player.RepeatMode
import com.cs.bd.bdMediation.global.utils.TimeUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.max

class GetMusicPlayerStateUseCase(private val audioInfoRepository: AudioInfoRepository) {
    private val musicPlayerStateFlow = MutableStateFlow(MusicPlayerState())
    internal val playController = MusicPlayer.playController

    /**
     * -1 means no item has started yet, so logStatistics skips the finish event for the first
     * item.
     */
    private var previousPlayId = -1L
    private var previousPlayStartTime = 0L
    /**
     * Maps a media id to the time of its transition. The entry is removed at STATE_READY, so each
     * transition reports at most one wait time.
     */
    private val startTimeMap = mutableMapOf<Long, Long>()
    /**
     * Set by onSetMusics and cleared by the next logStatistics call that gets past its id checks.
     */
    private var musicSetFlag: Boolean = false
    /**
     * Keeps radio_time to one post per arrival near the end. It is reset as soon as the position
     * is no longer within one interval of the end.
     */
    private var audioEndPosted: Boolean = false

    init {
        // status: 0 = playing, 1 = paused, 2 = loading
        playController.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                setState {
                    it.copy(
                        playState = if (isPlaying) 0 else if (playController.getPlaybackState() == Player.STATE_IDLE || playController.getPlaybackState() == Player.STATE_BUFFERING) 2 else 1,
                    )
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                val itemId = playController.getCurrentMediaItem()?.mediaId
                val itemIdLong = itemId?.toLongOrNull() ?: -1L
                if (playbackState == Player.STATE_READY) {
                    // The start time is only present if a transition happened since the last READY
                    // for this id.
                    val playTime = startTimeMap.remove(itemIdLong)
                    if (playTime != null) {
                        val cardDetail = audioInfoRepository.getCardDetail(itemIdLong)
                        // The first argument is the recorded start timestamp, not the elapsed
                        // time. The last argument is "0" when more than 1000 ms passed between
                        // transition and ready, for example 1500 ms gives "0" and 400 ms gives
                        // "1".
                        FuncStatistic.V101.uploadDataWaitTime(
                            playTime,
                            true,
                            cardDetail?.tabCategory ?: "",
                            if (System.currentTimeMillis() - playTime > 1000) "0" else "1"
                        )
                    }
                }
                setState {
                    it.copy(
                        playState = when {
                            // Idle and buffering are checked before isPlaying, so they report
                            // loading even if isPlaying is true.
                            playbackState == Player.STATE_IDLE || playbackState == Player.STATE_BUFFERING -> 2
                            playController.isPlaying() -> 0
                            else -> 1
                        },
                        playbackState = playbackState,
                        currentPlayingProgress = getPlayProgress(),
                        currentDuration = getDurationStr(),
                    )
                }
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                // Reads the current item from the controller rather than the mediaItem parameter,
                // and runs before the state copy.
                logStatistics()
                // Every transition, including one to a queued item, resumes playback.
                playController.setPlayWhenReady(true)
                setState {
                    it.copy(
                        currentMediaItem = mediaItem,
                        currentPlayIndex = playController.getCurrentMediaItemIndex(),
                        currentDuration = getDurationStr(),
                    )
                }
            }

            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                setState { state ->
                    state.copy(
                        mediaItemList = (0 until playController.getMediaItemCount()).map { playController.getMediaItemAt(it) }
                    )
                }
            }

            override fun onRepeatModeChanged(newRepeatMode: Int) {
                setState {
                    it.copy(
                        repeatMode = when (newRepeatMode) {
                            Player.REPEAT_MODE_OFF -> RepeatMode.SINGLE_STOP
                            Player.REPEAT_MODE_ONE -> RepeatMode.SINGLE_CYCLE
                            Player.REPEAT_MODE_ALL -> RepeatMode.PLAYLIST_CYCLE
                            else -> RepeatMode.SINGLE_STOP
                        }
                    )
                }
            }

            override fun onPlayWhenReadyChanged(
                playWhenReady: Boolean,
                reason: Int
            ) {
                // Rewind to the start when playback stops at the end of the media item
                if (reason == Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM) {
                    // Only the position is reset, so the same item stays loaded and paused at 0.
                    playController.seekTo(0L)
                }
            }
        })
        listenForProgress()
    }

    /**
     * Clamps a negative duration to 0 so the helpers below treat it as unknown.
     */
    private fun getDuration() = max(playController.getDuration(), 0L)

    internal fun getDurationStr() = if (getDuration() > 0) TimeUtils.formatMsToDurationStr(getDuration()) else ""

    /**
     * Position over duration, for example 30000 / 120000 gives 0.25. With no known duration it
     * returns 0.
     */
    internal fun getPlayProgress() = if (getDuration() > 0) playController.getCurrentPosition() / getDuration().toFloat() else 0f

    // ================================ Progress Bar ==============================
    private fun listenForProgress() {
        // Runs on the main dispatcher for as long as the scope lives, sampling the controller once
        // per interval.
        MainScope().launch {
            while (true) {
                // For example, a duration of 60000 and a position of 59200 differ by 800, which is
                // under 1000, so this counts as the end.
                val isAudioEnd = abs(playController.getDuration() - playController.getCurrentPosition()) < LISTEN_PROGRESS_INTERVAL
                if (!isAudioEnd) {
                    audioEndPosted = false
                } else if (!audioEndPosted) {
                    audioEndPosted = true
                    // Falls back to an empty id when no item is current.
                    val playId = playController.getCurrentMediaItem()?.mediaId ?: ""
                    Mediation104Statistic.post104(
                        eventName = "radio_time",
                        playId = playId
                    )
                }
                setState {
                    it.copy(
                        currentPlayingTime = TimeUtils.formatMsToDurationStr(playController.getCurrentPosition()),
                        currentPlayingProgress = getPlayProgress(),
                        currentDuration = getDurationStr(),
                    )
                }
                delay(LISTEN_PROGRESS_INTERVAL)
            }
        }
    }

    private fun logStatistics() {
        val item = playController.getCurrentMediaItem() ?: return
        val itemId = (item.mediaId ?: return).toLong()
        // A transition back to the same id, such as repeat-one, posts nothing and records no new
        // start time.
        if (itemId == previousPlayId) return

        startTimeMap[itemId] = System.currentTimeMillis()

        if (previousPlayId != -1L) {
            val finishedPlayId = previousPlayId.toString()
            // Whole seconds, truncated; for example 90500 ms gives "90".
            val playTime = ((System.currentTimeMillis() - previousPlayStartTime) / 1000).toString()
            val pageScenes = meditationScreenPosition
            Mediation104Statistic.post104(
                eventName = "radio_br_finish",
                playId = finishedPlayId,
                tabCategory = currentHomeTabCategory,
                source = pageScenes,
                detail = playTime
            )
        }
        previousPlayStartTime = System.currentTimeMillis()
        previousPlayId = itemId

        // "1" only for the first start after onSetMusics; the flag is cleared here so later starts
        // report "2".
        val source = if (musicSetFlag) "1" else "2"
        musicSetFlag = false
        Mediation104Statistic.post104(
            eventName = "radio_br_start",
            playId = itemId.toString(),
            tabCategory = currentHomeTabCategory,
            source = source,
            detail = meditationScreenPosition
        )
    }

    /**
     * Retries when another writer changes the value between the read and the compare-and-set. The
     * lambda may therefore run more than once and should only derive a copy.
     */
    private fun setState(newState: (MusicPlayerState) -> MusicPlayerState) {
        while (true) {
            val oldState = musicPlayerStateFlow.value
            if (musicPlayerStateFlow.compareAndSet(oldState, newState(oldState))) {
                break
            }
        }
    }

    /**
     * Callers get a read-only view; only this class writes the state.
     */
    operator fun invoke(): StateFlow<MusicPlayerState> = musicPlayerStateFlow.asStateFlow()

    fun onSetMusics() {
        musicSetFlag = true
    }

    companion object {
        const val LISTEN_PROGRESS_INTERVAL = 1000L
    }
}
