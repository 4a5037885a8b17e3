/*
 * Drives the music player screen: it holds a PlayerUiState, changes it through setState, and sends
 * one-shot toasts and close requests through sendEffect. When it is built, two coroutines collect
 * the countdown and the player state and merge both into that state. The private getters below
 * read the latest snapshot back, so click handlers always act on current values. Most actions
 * update state at once, then forward to the use cases or MusicPlayer, and report a statistic
 * tagged with entrance and statObject.
 */
package com.cs.bd.bdMediation.feature.player

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.resources.StringResources
import com.cs.bd.bdMediation.core.base.MviSEViewModel
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepository
import com.cs.bd.bdMediation.data.repository.music.MusicPlayer
import com.cs.bd.bdMediation.domain.player.CountDownState
import com.cs.bd.bdMediation.domain.player.GetMusicPlayerStateUseCase
import com.cs.bd.bdMediation.domain.player.MusicPlayerUseCase
import com.cs.bd.bdMediation.domain.player.PlayTimerUseCase
import com.cs.bd.bdMediation.global.utils.TimeUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Manages the music player UI state.
 */
class MusicPlayerViewModel(
    savedStateHandle: SavedStateHandle,  // Handles navigation parameters
    private val context: Context,
    private val playTimerUseCase: PlayTimerUseCase,
    private val audioInfoRepository: AudioInfoRepository,
    private val getMusicPlayerStateUseCase: GetMusicPlayerStateUseCase,
    private val musicPlayerUseCase: MusicPlayerUseCase,
) : MviSEViewModel<PlayerUiState, PlayerUiEffect>(PlayerUiState()) {

    /**
     * Extracts navigation parameters from SavedStateHandle.
     */
    private val musicPlayerRoute = savedStateHandle.toRoute<MusicPlayerRoute>()

    /**
     * Entrance reported with the statistics:
     * - "1" when the route carries no music id (-1).
     * - "2" otherwise.
     */
    private val entrance =
        if (musicPlayerRoute.musicId == -1L) "1" else "2"// 统一数据埋点的功能场景

    /**
     * Set while the user drags the seekbar, so player updates don't override its progress.
     */
    private var draggingSeekbar = false

    /**
     * Pending job that clears [draggingSeekbar] after a seek.
     */
    private var clearDragJob: Job? = null

    /**
     * Statistic object: the current music id at creation, or empty.
     */
    private val statObject = states.value.currentMusicId?.toString() ?: ""

    /**
     * Kotlin runs initializers in declaration order, so the route, entrance and statObject above
     * are already set before collection starts; the getters further down have no backing fields,
     * so their later position does not matter.
     */
    init {
        initCollector()
    }

    /**
     * Centralizes flow collection during initialization:
     * 1. Countdown state updates.
     * 2. Player state synchronization.
     */
    private fun initCollector() {
        // Both child coroutines run concurrently in viewModelScope and stop when the view model is
        // cleared.
        viewModelScope.launch {
            // Countdown monitoring
            launch {
                // Any state other than CountDowning, such as a finished or cancelled timer, resets
                // the shown seconds to 0.
                playTimerUseCase.countDownState
                    .collect { state ->
                        when (state) {
                            is CountDownState.CountDowning -> setState { it.copy(countDownSeconds = state.remainSeconds) }
                            else -> setState { it.copy(countDownSeconds = 0) }
                        }
                    }
            }

            // Player state synchronization
            launch {
                // onChangePlayIndex must run before setState, because it compares the new index
                // with the one still held in state; after the update the two would always match
                // and nothing would be reported.
                getMusicPlayerStateUseCase().collect { playerState ->
                    // 播放条目有变化，则上传埋点
                    onChangePlayIndex(playerState.currentPlayIndex)

                    setState {
                        // mapNotNull drops items whose card detail lookup returns null, so
                        // musicList can be shorter than the player's item list; mediaId must parse
                        // as a Long, or toLong throws.
                        it.copy(
                            playState = playerState.playState,
                            repeatMode = playerState.repeatMode,
                            currentPlayIndex = playerState.currentPlayIndex,
                            currentTime = playerState.currentPlayingTime,
                            duration = playerState.currentDuration.ifEmpty {
                                // The fallback reads musicList from the state before this update,
                                // not the list built below, and yields an empty string when the
                                // index is out of range.
                                musicList.getOrNull(playerState.currentPlayIndex)
                                    ?.run { TimeUtils.formatMinuteToDuration(this.duration) }
                                    .orEmpty()
                            },
                            musicList = playerState.mediaItemList
                                .mapNotNull { item -> audioInfoRepository.getCardDetail(item.mediaId.toLong()) },
                            seekbarProgress = if (draggingSeekbar) it.seekbarProgress
                            else playerState.currentPlayingProgress
                        )
                    }
                }
            }
        }
    }

    /**
     * Called when the playback index changes. Reports a statistic with
     * the direction of the change.
     */
    private fun onChangePlayIndex(newIndex: Int) {
        // The statistic fires only on a real change from a non-negative index; for example 2 to 3
        // posts position "1" and 3 to 1 posts "2".
        if (newIndex != currentPlayIndex && currentPlayIndex >= 0) {
            Mediation104Statistic.post104("playpage_c000", statObject, entrance = entrance, operationType = "2", position = if (newIndex > currentPlayIndex) "1" else "2")
        }
    }

    // 播放模式切换
    private fun changedRepeatMode(newRepeatMode: RepeatMode) {
        setState { it.copy(repeatMode = newRepeatMode) }
        // State is set first so the UI shows the new mode at once; the player is told afterwards.
        MusicPlayer.setRepeatMode(newRepeatMode) // 更新播放模式
    }

    /**
     * Initiates a countdown to stop playback. Switches from SINGLE_STOP
     * to SINGLE_CYCLE mode before starting.
     */
    private fun startCountDown(remainingTime: Int) {
        // A running timer and SINGLE_STOP are kept apart here and also by repeatModes, which
        // leaves SINGLE_STOP out while counting down.
        if (currentRepeatMode == RepeatMode.SINGLE_STOP) { // 定时模式下不允许单次播放
            changedRepeatMode(newRepeatMode = RepeatMode.SINGLE_CYCLE)
        }
        // The argument is in seconds.
        playTimerUseCase.startCountDown(remainingTime)
    }

    /**
     * Cancels the active countdown.
     */
    fun cancelCountDown() {
        playTimerUseCase.cancelCountDown()
    }

    private val currentPlayIndex: Int
        get() = states.value.currentPlayIndex

    private val currentRepeatMode: RepeatMode
        get() = states.value.repeatMode

    private val musicList: List<CardDetailDTO>
        get() = states.value.musicList

    private val playState: Int // 当前播放状态
        get() = states.value.playState

    /**
     * Cycle order used by onClickRepeatMode; it is rebuilt on every read, so it follows whether
     * the countdown is running.
     */
    private val repeatModes: List<RepeatMode> // 播放模式列表
        get() =
            if (playTimerUseCase.countDowning) listOf(
                RepeatMode.PLAYLIST_CYCLE,
                RepeatMode.SINGLE_CYCLE
            )
            else listOf(
                RepeatMode.PLAYLIST_CYCLE,
                RepeatMode.SINGLE_CYCLE,
                RepeatMode.SINGLE_STOP
            )

    private val seekbarProgress: Float
        get() = states.value.seekbarProgress

    // 关闭上下滑动引导动画
    fun closeSlideUpGuideAnim() {
        setState { it.copy(showSlideUpGuide = false) }
    }

    /**
     * Dismisses timer dialog:
     * - If confirmed, shows toast feedback and starts the countdown
     */
    fun dismissTimer(confirm: Boolean = false, minute: Int) {
        setState { it.copy(showTimer = false) }
        if (confirm) {
            val toastTips = context.getString(StringResources.sl_playpage_timer_back)
            sendEffect(PlayerUiEffect.ShowToast(toastTips))
            // minute is ignored unless confirm is true; for example 30 minutes becomes 1800
            // seconds.
            startCountDown(minute * 60)
        }
    }

    // 显示版权声明对话框
    fun onClickCopyRight() {
        setState { it.copy(showCopyright = true) }
        Mediation104Statistic.post104("playpage_c000", statObject, entrance = entrance, operationType = "3")
    }

    // 点击播放按钮
    fun onClickPlay() {
        // Only playState 0 and 1 are handled; any other value does nothing. The local flip is
        // later overwritten by the next player emission.
        when (playState) {
            0 -> {
                setState { it.copy(playState = 1) }
                musicPlayerUseCase.onClickPlay()
            }

            1 -> {
                setState { it.copy(playState = 0) }
                musicPlayerUseCase.onClickPlay()
            }
        }
    }

    // 点击播放模式
    fun onClickRepeatMode() {
        val playModeList = repeatModes
        // The mode advances cyclically: with no timer, SINGLE_STOP at index 2 gives (2+1)%3 = 0,
        // which is PLAYLIST_CYCLE. If the current mode is missing from a two-item list, indexOf
        // gives -1, so index 0 is chosen.
        val newPlayMode =
            playModeList[(playModeList.indexOf(currentRepeatMode) + 1) % playModeList.size]

        // Each mode is reported as its own code in associatedObj.
        Mediation104Statistic.post104("playpage_c000", statObject, entrance = entrance, operationType = "4", associatedObj = when (newPlayMode) {
            RepeatMode.SINGLE_STOP -> "1"
            RepeatMode.SINGLE_CYCLE -> "2"
            RepeatMode.PLAYLIST_CYCLE -> "3"
        })

        changedRepeatMode(newRepeatMode = newPlayMode) // 更新播放模式

        val toastTips = when (newPlayMode) {
            RepeatMode.SINGLE_STOP -> context.getString(StringResources.sl_playpage_repeat_off)
            RepeatMode.SINGLE_CYCLE -> context.getString(StringResources.sl_playpage_repeat_one)
            RepeatMode.PLAYLIST_CYCLE -> context.getString(StringResources.sl_playpage_repeat_all)
        }
        sendEffect(PlayerUiEffect.ShowToast(toastTips))
    }

    // 点击分享按钮
    fun onClickShare() {
        Mediation104Statistic.post104("playpage_c000", statObject, entrance = entrance, operationType = "6")
    }

    // 点击定时按钮
    fun onClickTimer() {
        Mediation104Statistic.post104("playpage_c000", statObject, entrance = entrance, operationType = "5")
        setState { it.copy(showTimer = true) }
    }

    // 点击返回按钮
    fun onClose() {
        Mediation104Statistic.post104("playpage_c000", statObject, entrance = entrance, operationType = "7")
        sendEffect(PlayerUiEffect.Close)
    }

    // 关闭版权声明对话框
    fun onDismissCopyright() {
        setState { it.copy(showCopyright = false) }
    }

    /**
     * Cancelling the pending clear job stops a delayed reset from an earlier drag from clearing
     * the flag in the middle of this one.
     */
    fun onDragStart() {
        Mediation104Statistic.post104("playpage_c000", statObject, entrance = entrance, operationType = "1")
        clearDragJob?.cancel()
        draggingSeekbar = true
    }

    fun onDragStop() {
        // Seeks to the progress that onSeek stored during the drag.
        musicPlayerUseCase.seekTo(seekbarProgress)
        clearDragJob?.cancel()
        // During this delay, player emissions keep the dragged progress, so the thumb does not
        // jump back to the old position before the seek shows up in the player state.
        clearDragJob = viewModelScope.launch { // Clear the drag flag one second after the seek
            delay(1000L)
            draggingSeekbar = false
        }
    }

    fun onScroll(index: Int) {
        // Scrolling to the item already playing, or a -1 index, does not change the track.
        if (currentPlayIndex != index && index != -1)
            musicPlayerUseCase.setPlayIndex(index)
    }

    fun onSeek(progress: Float) {
        // Progress is clamped to 0..1; for example 1.2 becomes 1.0.
        setState { it.copy(seekbarProgress = progress.coerceIn(0f, 1f)) }
    }
}
