/*
 * Downloads a file once per URL into the app's cache "download" folder and stores its local path
 * in StoreUtils under that URL. startDownload first asks checkDownloaded for a stored path whose
 * file still exists. Otherwise it starts a downloadx task in this object's IO scope and suspends
 * in waitForDownloadResult until the task's state flow reports success or failure. In the returned
 * pair, the Boolean is true only for a cache hit, and the String is the local path, or null when
 * the download failed.
 */
package com.cs.bd.bdMediation.core.download

import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.global.ext.resumeSafe
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.bdMediation.global.utils.StoreUtils

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import zlc.season.downloadx.State
import zlc.season.downloadx.download
import zlc.season.downloadx.core.DownloadTask

object SleepDownloadManager {
    private const val TAG = "SleepDownload"
    /**
     * SupervisorJob keeps one failed child job from cancelling the shared scope and the other
     * downloads in it.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     *  下载
     */
    suspend fun startDownload(url: String): Pair<Boolean, String?> {
        // On a cache hit, (true, path) is returned without starting any download.
        return checkDownloaded(url)
                ?.let { true to it }
                ?: let {
                    var savePath: String
                    MediationApp.getInstance().run {
                        // The external cache dir is preferred, with the internal cache dir used
                        // when it is null.
                        savePath =
                                "${(externalCacheDir ?: cacheDir).absolutePath}/download"
                    }

                    val task = coroutineScope.download(
                        url,
                        "",
                        savePath
                    )
                    task.start()
                    // false marks a fresh download, and the path part is null if the task reported
                    // Failed.
                    false to waitForDownloadResult(url, savePath, task)
                }
    }

    /**
     *  检查本地是否已经存在
     */
    fun checkDownloaded(url: String?): String? {
        if (url == null) return null
        var cachedPath = StoreUtils.getString(url)
        // A stored path is reused only while its file still exists, so a deleted file makes the
        // URL download again.
        if (cachedPath.isNotEmpty() && File(cachedPath).exists()) {
            LogUtils.w(TAG, "有本地缓存[${cachedPath}]")
            return cachedPath
        }
        return null
    }

    /**
     *  等待下载结果
     */
    private suspend fun waitForDownloadResult(
        url: String,
        savePath: String,
        downloadTask: DownloadTask
    ) = suspendCancellableCoroutine<String?> { cont ->

        val job = coroutineScope.launch {
            // Collection runs until Failed or Succeed. Each of those resumes the caller and then
            // cancels this job, which stops collecting further states.
            downloadTask.state().collect { state ->
                when (state) {
                    is State.Downloading -> {
                        //更新进度
                        LogUtils.e(TAG, "${url}下载中，process[${downloadTask.getProgress().percent()}]")
                    }

                    is State.Failed -> {
                        LogUtils.e(TAG, "下载失败：$url")
                        cont.resumeSafe(null)
                        this@launch.cancel()
                    }

                    is State.Succeed -> {
                        LogUtils.d(
                            TAG, "下载成功：${downloadTask.param.saveName}"
                        )
                        val path = "${savePath}/${downloadTask.param.saveName}"
                        // The path is stored before resuming, so a checkDownloaded call made after
                        // the caller wakes already finds it.
                        StoreUtils.put(url, path)
                        cont.resumeSafe(path)
                        this@launch.cancel()
                    }

                    is State.Waiting -> {
                        //下载队列中
                        LogUtils.d(TAG, ("队列中，等待下载"))
                    }
                }
            }
        }
        // If the awaiting caller is cancelled, the state collector job is cancelled too.
        cont.invokeOnCancellation {
            job.cancel()
        }
    }
}
