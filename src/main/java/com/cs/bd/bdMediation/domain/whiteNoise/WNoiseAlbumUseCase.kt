/*
 * Plays a whole album of white-noise audio. The given music list is converted to audio resources.
 * If the repository does not report this album as already playing, the player is released and the
 * repository's album flow is collected. Each result goes either to the player or to a toast. The
 * loading flag is raised before collection and lowered on each add success and again when the flow
 * ends, so observers see it true until the first track is added or the flow finishes.
 */
package com.cs.bd.bdMediation.domain.whiteNoise

import android.content.Context
import app.resources.StringResources
import com.cs.bd.bdMediation.data.model.whiteNoise.WhiteNoiseOpResult
import com.cs.bd.bdMediation.data.model.whiteNoise.convertToAudioResource
import com.cs.bd.bdMediation.data.network.response.sleepAudio.MusicInfoDTO
import com.cs.bd.bdMediation.data.repository.whiteNoise.WhiteNoiseRepository
import com.cs.bd.bdMediation.global.compose.ComposeToast
import com.cs.bd.bdMediation.global.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update

/**
 * 播放专辑, 和播放单首音频不同, 需要处理播放状态
 */
class WNoiseAlbumUseCase(
    private val context: Context,
    private val whiteNoiseRepository: WhiteNoiseRepository,
    private val whiteNoisePlayerUseCase: WhiteNoisePlayerUseCase
) {

    // 正在查询音频数据
    private val _loading = MutableStateFlow(false)
    /**
     * Set to true before the album flow is collected, and set back to false when an
     * AddSuccess result arrives or the album flow completes.
     */
    val loading = _loading.asStateFlow()

    /**
     * 播放专辑
     */
    suspend fun playAlbum(albumId: Long, albumName: String, musicInfoList: List<MusicInfoDTO>) {
        // 转换音频资源
        val resourceList = musicInfoList.map { it.convertToAudioResource() }
        // 专辑正在播放
        if (whiteNoiseRepository.isAlbumPlaying(albumId)) {
            LogUtils.w(WhiteNoiseOperateUseCase.TAG, "当前专辑正在播放:id[$albumId] name[$albumName]")
            // An album that is already playing is left alone, so the player is not released and
            // loading is never raised.
            return
        }
        // 播放其他音频或者专辑时，停止播放
        whiteNoisePlayerUseCase.release()
        // 开启加载状态
        _loading.update { true }
        // flowOn moves the repository flow's upstream work onto the main dispatcher, while
        // collection still runs in the caller's coroutine context.
        whiteNoiseRepository.playAlbum(albumId, albumName, resourceList)
            .flowOn(Dispatchers.Main)
            .collect {
                LogUtils.d(WhiteNoiseOperateUseCase.TAG, "音频数据结果:$it")
                when (it) {
                    is WhiteNoiseOpResult.AddSuccess -> {
                        // 先关闭加载状态
                        _loading.update { false }
                        // Loading is cleared before playback starts, so the indicator drops as
                        // soon as the first track is ready; later AddSuccess results repeat both
                        // steps.
                        whiteNoisePlayerUseCase.play(it.resource, it.audioPath)
                    }

                    is WhiteNoiseOpResult.AddFailure -> {
                        // A failure only shows the load-error toast; collection continues with the
                        // next result, and loading stays up.
                        val string = context.getString(StringResources.sl_whitenoise_loaderror)
                        ComposeToast.show(string)
                    }

                    is WhiteNoiseOpResult.Remove -> {
                        // A Remove result drops that resource from the player by its id, keeping
                        // the player in step with the repository.
                        whiteNoisePlayerUseCase.remove(it.resource.resourceId)
                    }

                    else -> {

                    }
                }
            }
        // 流结束后关闭加载状态
        _loading.update { false }
    }


}
