/*
 * STAND-IN for DownloadX's task (see zlc/season/downloadx/Download.kt): one HTTP GET over OkHttp,
 * written to a temporary file and renamed into place when complete.
 */
package zlc.season.downloadx.core

import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import zlc.season.downloadx.State
import zlc.season.downloadx.utils.LOG_ENABLE

/**
 * Downloads each file with one plain GET over a shared OkHttpClient, writes it to a ".download"
 * file and renames that into place. It makes no range requests and cannot resume, unlike
 * DownloadX, which can split a download into byte ranges fetched in parallel.
 */
class DownloadParam(val url: String, val saveName: String, val savePath: String)

/** Bytes done of total (total is -1 while unknown). */
class Progress(val downloadSize: Long = 0, val totalSize: Long = -1) {
    /** Percent done, 0.0 while the total is unknown. */
    fun percent(): Double = if (totalSize > 0) downloadSize * 100.0 / totalSize else 0.0
}

class DownloadTask(private val coroutineScope: CoroutineScope, val param: DownloadParam) {
    private val stateFlow = MutableStateFlow<State>(State.Waiting())
    @Volatile
    private var progress = Progress()
    private var job: Job? = null

    fun state(): StateFlow<State> = stateFlow

    fun getProgress(): Progress = progress

    /** Starts the download unless it is already running. */
    fun start() {
        if (job?.isActive == true) return
        stateFlow.value = State.Waiting()
        job = coroutineScope.launch(Dispatchers.IO) {
            stateFlow.value = try {
                fetch()
                State.Succeed()
            } catch (e: Exception) {
                if (LOG_ENABLE) println("DownloadX: ${param.url} failed: $e")
                State.Failed()
            }
        }
    }

    private suspend fun fetch() {
        val dir = File(param.savePath).apply { mkdirs() }
        val target = File(dir, param.saveName)
        val tmp = File(dir, param.saveName + ".download")
        client.newCall(Request.Builder().url(param.url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            val body = response.body ?: throw IOException("no body")
            val total = body.contentLength()
            progress = Progress(0, total)
            stateFlow.value = State.Downloading()
            body.byteStream().use { input ->
                tmp.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    while (true) {
                        currentCoroutineContext().ensureActive()
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        progress = Progress(done, total)
                    }
                }
            }
            if (total >= 0 && progress.downloadSize != total) throw IOException("incomplete download")
        }
        if (!tmp.renameTo(target)) {
            target.delete()
            if (!tmp.renameTo(target)) throw IOException("cannot move ${tmp.name} into place")
        }
    }

    private companion object {
        val client = OkHttpClient()
    }
}
