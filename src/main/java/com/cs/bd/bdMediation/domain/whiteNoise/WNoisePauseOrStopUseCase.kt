/*
 * Exposes the player's play state and forwards pause and resume to the player. It also clears
 * everything by releasing the player and then the repository.
 */
package com.cs.bd.bdMediation.domain.whiteNoise

import com.cs.bd.bdMediation.data.repository.whiteNoise.WhiteNoiseRepository
import kotlinx.coroutines.flow.StateFlow

/**
 * 更新白噪声播放状态
 */
class WNoisePauseOrStopUseCase(
    private val whiteNoiseRepository: WhiteNoiseRepository,
    private val whiteNoisePlayerUseCase: WhiteNoisePlayerUseCase
) {
    /**
     * 监听播放状态
     */
    val playState: StateFlow<Boolean> = whiteNoisePlayerUseCase.playState


    /**
     * 暂停或者开始
     */
    fun pauseOrResume() {
        whiteNoisePlayerUseCase.pauseOrResume()
    }

    /**
     * 停止播放并移除所有数据
     */
    fun removeAll() {
        // The player is released before the repository is emptied; WhiteNoiseOperateUseCase calls
        // this to end album playback before it adds a single track.
        whiteNoisePlayerUseCase.release()
        whiteNoiseRepository.removeAll()
    }
}
