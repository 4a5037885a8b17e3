package com.cs.bd.bdMediation.feature.whiteNoise.player

import androidx.lifecycle.viewModelScope
import app.resources.StringResources
import com.cs.bd.bdMediation.core.base.MviSEViewModel
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.data.model.whiteNoise.AudioResourceItem
import com.cs.bd.bdMediation.data.repository.whiteNoise.WhiteNoiseRepository
import com.cs.bd.bdMediation.domain.player.CountDownState
import com.cs.bd.bdMediation.domain.player.PlayTimerUseCase
import com.cs.bd.bdMediation.domain.whiteNoise.WNoiseChangeVolumeUseCase
import com.cs.bd.bdMediation.domain.whiteNoise.WNoiseReDownloadUseCase
import com.cs.bd.bdMediation.domain.whiteNoise.WhiteNoiseOperateUseCase
import com.cs.bd.bdMediation.global.compose.ComposeToast
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * PlayPanel 的 ViewModel
 * 负责处理播放面板的业务逻辑和状态管理
 */
class WhiteNoisePlayerViewModel(
    private val whiteNoiseRepository: WhiteNoiseRepository,
    private val whiteNoiseOperateUseCase: WhiteNoiseOperateUseCase,
    private val playTimerUseCase: PlayTimerUseCase,
    private val wNoiseChangeVolumeUseCase: WNoiseChangeVolumeUseCase,
    private val wNoiseReDownloadUseCase: WNoiseReDownloadUseCase
) : MviSEViewModel<WhiteNoisePlayerState, WhiteNoisePlayerContract>(
    initialState = WhiteNoisePlayerState()
) {

    /**
     * Makes the volume statistic post at most once per ViewModel instance, on the first
     * changeVolume call.
     */
    private var hasLogChangeVol = false

    /** 定时器总时长（秒） */
    private var totalSeconds = 0

    init {
        // 监听播放列表变化
        whiteNoiseRepository.getPlayingAudiosFlow()
            .onEach { collection ->
                val audios = collection.audioResItems
                // Null remarks become empty strings, so each audio still takes one line; for
                // example, remarks "A", null, "B" give "A\n\nB".
                val copyrightInfo = audios.joinToString("\n") { it.remark ?: "" }

                setState {
                    it.copy(
                        playingList = audios.toList(),
                        copyrightInfo = copyrightInfo,
                        isAlbumPlay = collection.isAlbum
                    )
                }

                // 播放列表为空时关闭面板
                if (audios.isEmpty()) {
                    // Sent on every emission with an empty list, after the state has been updated.
                    sendEffect(ClosePanel)
                }
            }
            .launchIn(viewModelScope)

        // 监听定时器状态变化
        playTimerUseCase.countDownState
            .onEach { state ->
                when (state) {
                    is CountDownState.CountDowning -> {
                        val remaining = state.remainSeconds
                        // The guard avoids dividing by zero when no timer was started through
                        // onAlarm; for example, 600 seconds left of 1800 gives about 0.33.
                        val progress = if (totalSeconds > 0) {
                            remaining.toFloat() / totalSeconds
                        } else 0f
                        setState { it.copy(countDownSeconds = remaining, countDownProgress = progress) }
                    }

                    else -> {
                        // Any state other than CountDowning resets both the seconds and the
                        // progress bar.
                        setState { it.copy(countDownSeconds = 0, countDownProgress = 0f) }
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * 改变指定音频的音量
     * @param resourceId 音频资源ID
     * @param volume 音量
     */
    fun changeVolume(resourceId: Long, volume: Float) {
        if (!hasLogChangeVol) {
            Mediation104Statistic.post104("white_bottomplayer_c000", null, null, null, "3", null, "1")
            hasLogChangeVol = true
        }
        wNoiseChangeVolumeUseCase.changeVolume(resourceId, volume)
    }

    /**
     * 处理定时器设置
     * @param confirm 是否确认设置定时器
     * @param minutes 定时器时长（分钟）
     */
    fun onAlarm(confirm: Boolean, minutes: Int) {
        // A cancelled dialog, or zero or negative minutes, does nothing and leaves any running
        // countdown untouched.
        if (confirm && minutes > 0) {
            ComposeToast.show(StringResources.sl_playpage_timer_back)
            // Stored before the start call so the first countdown emission measures progress
            // against the new total; for example, 30 minutes gives 1800.
            totalSeconds = minutes * 60
            playTimerUseCase.startCountDown(totalSeconds)
        }
    }

    /**
     * 取消定时器
     */
    fun onCancelTimer() {
        // totalSeconds is not reset here, and the countdown flow zeroes the shown values for any
        // non-countdown state.
        playTimerUseCase.cancelCountDown()
    }

    /**
     * 重新下载音频资源
     * @param it 需要重新下载的音频资源项
     */
    fun reDownload(it: AudioResourceItem) {
        // Launched in viewModelScope, so the caller does not wait and the work is tied to the
        // ViewModel's lifetime.
        viewModelScope.launch {
            wNoiseReDownloadUseCase(it)
        }
    }

    /**
     * 从播放列表中移除音频
     * @param it 需要移除的音频资源项
     */
    fun removeAudio(it: AudioResourceItem) {
        whiteNoiseOperateUseCase.removeAudio(it)
    }

    /**
     * 设置版权信息弹窗可见性
     * @param isShow 是否显示
     */
    fun setCopyrightVisible(isShow: Boolean) {
        setState { it.copy(showCopyright = isShow) }
    }

    /**
     * 设置播放定时器面板可见性
     * @param isShow 是否显示
     */
    fun setPlayTimerVisible(isShow: Boolean) {
        // Only opening the timer panel is logged; closing it just updates state.
        if (isShow) {
            Mediation104Statistic.post104("white_bottomplayer_c000", null, null, null, "3", null, "2")
        }
        setState { it.copy(showPlayTimer = isShow) }
    }
}
