/*
 * Keeps the white-noise playlist in a thread-safe list and republishes it as an immutable
 * WNoiseCollection snapshot after every change. Single tracks go in through addAudio and albums
 * through playAlbum; both download each audio through downAudioResource. updateResDownloadState
 * then marks each item's state from the result. Collectors of getPlayingAudiosFlow see each
 * snapshot, while the returned flows report per-item results. The collection's isAlbum flag
 * decides whether a failed download is kept as Failure or dropped.
 */
package com.cs.bd.bdMediation.data.repository.whiteNoise

import android.content.Context
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import com.cs.bd.bdMediation.core.business.statistic.FuncStatistic
import com.cs.bd.bdMediation.core.download.SleepDownloadManager
import com.cs.bd.bdMediation.data.model.whiteNoise.AudioResourceItem
import com.cs.bd.bdMediation.data.model.whiteNoise.ResDownloadState
import com.cs.bd.bdMediation.data.model.whiteNoise.WNoiseCollection
import com.cs.bd.bdMediation.data.model.whiteNoise.WhiteNoiseOpResult
import com.cs.bd.bdMediation.global.utils.LogUtils
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.resources.StringResources

/**
 * Holds the playlist state in memory for the whole lifetime of this instance.
 */
internal class WhiteNoiseRepositoryImpl(private val context: Context) : WhiteNoiseRepository {
    private companion object {
        private const val TAG = "WhiteNoiseRepository"
        /**
         * Cap on the number of single tracks playing together; playAlbum does not check it.
         */
        private const val MaxAudioLength = 4
    }


    /**
     * Mutable backing list shared by every method; reads such as any and indexOfFirst run safely
     * against concurrent writes from download coroutines.
     */
    private val audioList = CopyOnWriteArrayList<AudioResourceItem>()
    /**
     * Current collection metadata; collectionId -1 marks the non-album state.
     */
    private var wNoiseCollection = WNoiseCollection(
        collectionId = -1,
        collectionName = "",
        isAlbum = false,
        audioResItems = audioList
    )
    /**
     * With replay 1, a new collector gets the latest snapshot at once; DROP_OLDEST makes tryEmit
     * always succeed without suspending.
     */
    private val _audioListSharedFlow = MutableSharedFlow<WNoiseCollection>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * 白噪声下载实现
     */
    private suspend fun downAudioResource(audioResource: AudioResourceItem): WhiteNoiseOpResult? {

        // Stays null when the item left the list during the download, so callers emit nothing for
        // it.
        var opResult: WhiteNoiseOpResult? = null
        val url = audioResource.url
        if (url != null) {
            LogUtils.d(TAG, "开始下载音频文件:${audioResource.name}")
            val downloadResult = SleepDownloadManager.startDownload(url)
            if (downloadResult != null) {
                // The download pair's first value is the cache flag and its second is the file; a
                // null file counts as a failure.
                val file = downloadResult.second
                if (file == null) {
                    LogUtils.e(TAG, "音频文件下载失败")
                    opResult =
                        WhiteNoiseOpResult.AddFailure(resource = audioResource)
                } else if (audioList.any { it.resourceId == audioResource.resourceId }) {
                    LogUtils.d(TAG, "通知音频下载完成")
                    updateWNoiseCollection()
                    opResult =
                        WhiteNoiseOpResult.AddSuccess(
                            resource = audioResource,
                            audioPath = file,
                            isCache = downloadResult.first
                        )
                } else {
                    LogUtils.d(TAG, "该条白噪声被移出播放列表[${audioResource.resourceId},${audioResource.name}]")
                }
            } else {
                LogUtils.e(TAG, "音频文件下载失败")
                opResult =
                    WhiteNoiseOpResult.AddFailure(
                        resource = audioResource,
                    )
            }
        } else {
            LogUtils.e(TAG, "音频文件下载失败")
            opResult =
                WhiteNoiseOpResult.AddFailure(
                    resource = audioResource,
                )
        }
        return opResult
    }

    /**
     * Serialised because several album downloads may finish at once and write by index.
     */
    @Synchronized
    private fun updateResDownloadState(audioResOpResult: WhiteNoiseOpResult?) {
        // Matches by resourceId; a null result never matches, so index stays -1 and nothing
        // changes.
        val index = audioList.indexOfFirst {
            audioResOpResult?.run {
                it.resourceId == this.resourceItem?.resourceId
            } ?: false
        }
        if (index >= 0) {
            when (audioResOpResult) {
                is WhiteNoiseOpResult.AddFailure -> {
                    // Albums keep a failed item visible as Failure so it can be retried through
                    // reDownload, while a single track is dropped.
                    if (wNoiseCollection.isAlbum) {
                        audioList[index] = audioList[index].copy(
                            downloadState = ResDownloadState.Failure
                        )
                    } else {
                        audioList.removeAt(index)
                    }
                    updateWNoiseCollection()
                }

                is WhiteNoiseOpResult.AddSuccess -> {
                    audioList[index] = audioList[index].copy(
                        downloadState = ResDownloadState.Success
                    )
                    updateWNoiseCollection()
                }

                else -> {}
            }
        }
    }

    /**
     * Publishes a copy of the list, so a snapshot that was already sent is not changed by later
     * edits.
     */
    private fun updateWNoiseCollection() {
        wNoiseCollection = wNoiseCollection.copy(audioResItems = audioList.toList())
        _audioListSharedFlow.tryEmit(wNoiseCollection)
    }

    override fun addAudio(audioResource: AudioResourceItem): Flow<WhiteNoiseOpResult> {
        val now = System.currentTimeMillis()
        // Switches to non-album mode as soon as this is called, even before the returned flow is
        // collected.
        wNoiseCollection = wNoiseCollection.copy(
            collectionId = -1,
            collectionName = context.getString(StringResources.sl_sleepaid_whitenoise_bottomplayer),
            isAlbum = false
        )
        // Cold flow: eviction, insertion and download run only when it is collected, on the IO
        // dispatcher.
        return flow {
            // New items go to index 0, so the last item is the oldest; with four items [D,C,B,A],
            // adding E removes A, emits Remove(A) and leaves [E,D,C,B].
            if (audioList.size >= MaxAudioLength) {
                // 超过最大限制，移除第一条
                val tailAudio = audioList.last()
                removeAudio(tailAudio)
                LogUtils.d(TAG, "超过最大限制，移除第一条[${tailAudio.resourceId},${tailAudio.name}]")
                updateWNoiseCollection()
                emit(
                    WhiteNoiseOpResult.Remove(
                        resource = tailAudio,
                    )
                )
            }
            // 添加到首部
            audioList.add(0, audioResource)
            updateWNoiseCollection()
            // 提前加载图片
            val coilRequest = ImageRequest.Builder(context).data(audioResource.preview).build()
            // Starts the preview image load without waiting, so the artwork is cached before it is
            // shown.
            SingletonImageLoader.get(context).enqueue(coilRequest)
            // 下载音频文件
            val startDownTime = System.currentTimeMillis()
            val audioResOpResult = downAudioResource(audioResource)
            when (audioResOpResult) {
                is WhiteNoiseOpResult.AddFailure -> {
                    // Reports how long the user waited; failures carry no cache flag.
                    FuncStatistic.V101.uploadDataWaitTime(
                        startDownTime,
                        false,
                        "1"
                    )
                }

                is WhiteNoiseOpResult.AddSuccess -> {
                    FuncStatistic.V101.uploadDataWaitTime(
                        startDownTime,
                        true,
                        "1",
                        if (audioResOpResult.isCache) "1" else "0"
                    )
                }

                is WhiteNoiseOpResult.Remove -> {}
                null -> {}
            }
            // Applied before emitting, so the shared snapshot already shows the final state when
            // collectors get the result.
            updateResDownloadState(audioResOpResult)
            if (audioResOpResult != null) {
                emit(audioResOpResult)
            }
        }.flowOn(Dispatchers.IO)
    }

    override fun changeVolume(
        resourceId: Long,
        volume: Float
    ) {
        val index = audioList.indexOfFirst { it.resourceId == resourceId }
        if (index >= 0) {
            audioList[index] = audioList[index].copy(volume = volume)
            updateWNoiseCollection()
        }
    }

    override fun getPlayingAudios(): List<AudioResourceItem> {
        // Returns the live backing list rather than a copy, so callers see later changes.
        return audioList
    }

    override fun getPlayingAudiosFlow(): SharedFlow<WNoiseCollection> {
        return _audioListSharedFlow
    }

    override fun hadAnyAlbumPlaying(): Boolean {
        return wNoiseCollection.isAlbum
    }

    override fun isAlbumPlaying(albumId: Long): Boolean {
        return wNoiseCollection.collectionId == albumId
    }

    @Synchronized
    override fun playAlbum(
        albumId: Long,
        albumName: String,
        audioResList: List<AudioResourceItem>
    ): Flow<WhiteNoiseOpResult> {
        wNoiseCollection = wNoiseCollection.copy(
            collectionId = albumId,
            collectionName = albumName,
            isAlbum = true
        )
        audioList.clear()
        audioList.addAll(audioResList)
        updateWNoiseCollection()
        // Each item downloads in its own child coroutine, all at once; the flow completes only
        // after every download has finished.
        return channelFlow {
            // Iterates a snapshot of the list, so removals during the loop do not disturb it.
            audioList.forEach { audioResource ->
                launch {
                    val audioResOpResult = downAudioResource(audioResource)
                    updateResDownloadState(audioResOpResult)
                    if (audioResOpResult != null) {
                        send(audioResOpResult)
                    }
                }
            }
        }
    }

    /**
     * Returns null without downloading when the item is no longer in the list.
     */
    override suspend fun reDownload(audioResourceItem: AudioResourceItem): WhiteNoiseOpResult? {
        val index = audioList.indexOfFirst { it.resourceId == audioResourceItem.resourceId }
        if (index < 0) {
            LogUtils.w(TAG, "音频已被移除")
            return null
        }
        // Sets Loading first so observers can show progress before the download starts.
        audioList[index] = audioList[index].copy(
            downloadState = ResDownloadState.Loading
        )
        updateWNoiseCollection()
        val audioResOpResult = downAudioResource(audioResourceItem)
        updateResDownloadState(audioResOpResult)
        return audioResOpResult
    }

    @Synchronized
    override fun removeAll() {
        // Resets to the same empty state the class starts with.
        wNoiseCollection = wNoiseCollection.copy(
            collectionId = -1,
            collectionName = "",
            isAlbum = false
        )
        audioList.clear()
        updateWNoiseCollection()
    }

    @Synchronized
    override fun removeAudio(audioResourceItem: AudioResourceItem) {
        audioList.removeAll { it.resourceId == audioResourceItem.resourceId }
        updateWNoiseCollection()
    }
}
