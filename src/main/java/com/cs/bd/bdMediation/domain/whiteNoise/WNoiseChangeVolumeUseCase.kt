/*
 * Changes one resource's volume by writing it to the repository first and then passing the same id
 * and volume to the player.
 */
package com.cs.bd.bdMediation.domain.whiteNoise

import com.cs.bd.bdMediation.data.repository.whiteNoise.WhiteNoiseRepository

/**
 * 调整音频音量
 */
class WNoiseChangeVolumeUseCase(
    private val whiteNoiseRepository: WhiteNoiseRepository,
    private val whiteNoisePlayerUseCase: WhiteNoisePlayerUseCase
) {

    /**
     * 调整音频音量
     */
    fun changeVolume(resourceId: Long, volume: Float) {
        // 更新数据
        whiteNoiseRepository.changeVolume(resourceId, volume)
        // The player gets the identical value, so the stored volume and the audible volume match.
        whiteNoisePlayerUseCase.changeVolume(resourceId, volume)
    }

}
