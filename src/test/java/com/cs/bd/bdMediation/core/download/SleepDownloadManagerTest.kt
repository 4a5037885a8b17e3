/*
 * Downloads one stub WAV file twice and a missing file once, and checks the returned pair of a
 * cached flag and a local path.
 */
package com.cs.bd.bdMediation.core.download

import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.releaseMediaStatics
import org.junit.After
import org.robolectric.annotation.Config

/** White-noise and ringtone files come down through SleepDownloadManager from the stubs/ content server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class SleepDownloadManagerTest {
    @After
    fun tearDown() = releaseMediaStatics()

    @Test
    fun downloadsOnceThenServesTheCachedFile() = runBlocking {
        val server = StubServer.get().pointAppHere()
        val url = server.baseUrl() + "/sleepaudio/files/audio/2001.wav"

        // A fresh download reports false for cached, with the path of the written file, which is
        // named after the last URL segment.
        val (cached, path) = withTimeout(20_000) { SleepDownloadManager.startDownload(url) }
        assertFalse(cached)
        val file = File(path!!)
        assertEquals("2001.wav", file.name)
        // The first four bytes are the RIFF header, which shows the audio body itself was written.
        assertEquals("RIFF", String(file.readBytes().copyOf(4)))

        // The repeat call needs no timeout and answers true with the same path.
        assertEquals(true to path, SleepDownloadManager.startDownload(url))

        // A missing file gives false and no path. checkDownloaded then finds nothing for that URL,
        // and the file downloaded earlier stays on disk.
        val missing = withTimeout(20_000) { SleepDownloadManager.startDownload(server.baseUrl() + "/sleepaudio/files/audio/1.wav") }
        assertEquals(false to null, missing)
        assertNull(SleepDownloadManager.checkDownloaded(server.baseUrl() + "/sleepaudio/files/audio/1.wav"))
        assertTrue(file.exists())
    }
}
