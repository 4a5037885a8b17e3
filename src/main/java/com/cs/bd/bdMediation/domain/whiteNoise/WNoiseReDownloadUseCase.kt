/*
 * Re-downloads one audio resource through the repository and applies the single result it returns.
 * A success replays the resource in the player. A removal drops the named resource from the player
 * and warns about the limit. A failure shows the load-error toast.
 */
package com.cs.bd.bdMediation.domain.whiteNoise

import android.content.Context
import app.resources.StringResources
import com.cs.bd.bdMediation.data.model.whiteNoise.AudioResourceItem
import com.cs.bd.bdMediation.data.model.whiteNoise.WhiteNoiseOpResult
import com.cs.bd.bdMediation.data.repository.whiteNoise.WhiteNoiseRepository
import com.cs.bd.bdMediation.global.compose.ComposeToast

/**
 * reDownload returns one result rather than a flow, so exactly one branch runs per call, and any
 * other result kind is ignored.
 */
class WNoiseReDownloadUseCase(
    private val context: Context,
    private val whiteNoiseRepository: WhiteNoiseRepository,
    private val wNoisePlayerUseCase: WhiteNoisePlayerUseCase
) {
    /**
     * 重新下载，所有重新下载都需要重新更新播放数据
     */
    suspend operator fun invoke(audioResourceItem: AudioResourceItem) {
        // 重新下载音频资源
        val collect = whiteNoiseRepository.reDownload(audioResourceItem)
        when (collect) {
            // 下载失败，提示加载错误
            is WhiteNoiseOpResult.AddFailure -> {
                val string = context.getString(StringResources.sl_whitenoise_loaderror)
                ComposeToast.show(string)
            }

            // 下载成功, 更新播放器的音频
            is WhiteNoiseOpResult.AddSuccess -> {
                // play is given the fresh audio path, so the player picks up the newly downloaded
                // file for this resource.
                wNoisePlayerUseCase.play(collect.resource, collect.audioPath)
            }

            // 超过上限，移除其他的播放数据
            is WhiteNoiseOpResult.Remove -> {
                wNoisePlayerUseCase.remove(collect.resource.resourceId)
                val string = context.getString(StringResources.sl_sleepaid_whitenoise_upperlimit)
                ComposeToast.show(string)
            }

            else -> {}
        }
    }
}
