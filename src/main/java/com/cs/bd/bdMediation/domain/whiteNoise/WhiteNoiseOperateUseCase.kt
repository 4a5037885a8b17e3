/*
 * Adds or removes a single card's audio. Adding first ends any album playback through
 * WNoisePauseOrStopUseCase. It then collects the repository's add flow and routes each result to
 * the player or a toast. Removal updates the repository first and then the player, using the
 * resource id.
 */
package com.cs.bd.bdMediation.domain.whiteNoise

import android.content.Context
import app.resources.StringResources
import com.cs.bd.bdMediation.data.model.whiteNoise.AudioResourceItem
import com.cs.bd.bdMediation.data.model.whiteNoise.WhiteNoiseOpResult
import com.cs.bd.bdMediation.data.model.whiteNoise.convertToAudioResource
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.data.repository.whiteNoise.WhiteNoiseRepository
import com.cs.bd.bdMediation.global.compose.ComposeToast
import com.cs.bd.bdMediation.global.utils.LogUtils

/**
 * 播放单首音频
 */
class WhiteNoiseOperateUseCase(
    private val context: Context,
    private val whiteNoiseRepository: WhiteNoiseRepository,
    private val whiteNoisePlayerUseCase: WhiteNoisePlayerUseCase,
    private val wNoisePauseOrStopUseCase: WNoisePauseOrStopUseCase
) {

    /**
     * WNoiseAlbumUseCase also logs under this TAG.
     */
    companion object {
        const val TAG = "WhiteNoiseOperate"
    }

    /**
     * 播放卡片音频
     */
    suspend fun addAudio(cardDetailDTO: CardDetailDTO) {
        // 当前正在播放专辑，需要移除所有专辑
        if (whiteNoiseRepository.hadAnyAlbumPlaying()) {
            // removeAll releases the player and then calls the repository's removeAll before the
            // card's audio is added.
            LogUtils.w(TAG, "当前是白噪声专辑在播放，移除所有白噪声专辑歌曲")
            // 停止播放并移除专辑数据
            wNoisePauseOrStopUseCase.removeAll()
        }

        // 添加音频
        val convertToAudioResource = cardDetailDTO.convertToAudioResource()
        // Unlike playAlbum, no loading flag is set and no dispatcher is forced; the flow is
        // collected in the caller's context until it completes.
        whiteNoiseRepository.addAudio(convertToAudioResource).collect {
            when (it) {
                // 添加成功
                is WhiteNoiseOpResult.AddSuccess -> {
                    whiteNoisePlayerUseCase.play(it.resource, it.audioPath)
                }

                // 移除数据，同时更新播放器移除数据
                is WhiteNoiseOpResult.Remove -> {
                    // The player drops the same resource id that the repository reported as
                    // removed, and the user is shown the upper-limit toast.
                    whiteNoisePlayerUseCase.remove(it.resource.resourceId)
                    // 超过上限
                    val string = context.getString(StringResources.sl_sleepaid_whitenoise_upperlimit)
                    ComposeToast.show(string)
                }

                is WhiteNoiseOpResult.AddFailure -> {
                    // 添加失败
                    val string = context.getString(StringResources.sl_whitenoise_loaderror)
                    ComposeToast.show(string)
                }

                else -> {}
            }

        }
    }


    /**
     * 移除音频数据
     */
    fun removeAudio(audioResourceItem: AudioResourceItem) {
        // 更新观察数据
        whiteNoiseRepository.removeAudio(audioResourceItem)
        // 更新播放器数据
        whiteNoisePlayerUseCase.remove(audioResourceItem.resourceId)

    }

}
