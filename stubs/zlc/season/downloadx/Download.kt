/*
 * STAND-IN for the DownloadX library (zlc.season.downloadx), which no registry here serves:
 * a small working replacement written from the app's calls (SleepDownloadManager, AppInitializer).
 * Only the members the app calls are here; the download itself is real, over OkHttp.
 */
package zlc.season.downloadx

import kotlinx.coroutines.CoroutineScope
import zlc.season.downloadx.core.DownloadParam
import zlc.season.downloadx.core.DownloadTask

/** A task that downloads [url] into [savePath]/[saveName]; an empty saveName takes the URL's last path segment. */
fun CoroutineScope.download(url: String, saveName: String = "", savePath: String): DownloadTask =
    DownloadTask(this, DownloadParam(url, saveName.ifEmpty { nameFromUrl(url) }, savePath))

internal fun nameFromUrl(url: String): String =
    url.substringBefore('?').substringBefore('#').trimEnd('/').substringAfterLast('/').ifEmpty { url.hashCode().toString() }

/** States a task goes through: Waiting → Downloading → Succeed or Failed. */
sealed class State {
    class Waiting : State()
    class Downloading : State()
    class Failed : State()
    class Succeed : State()
}
