/*
 * Starts the app, connects a media3 MediaController to PlaybackService's session, and checks that
 * its play and pause commands reach the shared MusicPlayer.exoPlayer. buildAsync connects in the
 * background, so each step uses runUntil to wait until the future is done or playWhenReady
 * changes. The controller is released at the end so it does not stay connected.
 */
package com.cs.bd.bdMediation.data.repository.music

import android.content.ComponentName
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.cs.bd.bdMediation.AppDriver
import com.cs.bd.bdMediation.app.MediationApp
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The media session of PlaybackService drives the app's shared player. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class PlaybackServiceTest {
    private val app = AppDriver()

    @After
    fun tearDown() = app.finish()

    @Test
    fun aControllerOfTheSessionPlaysAndPausesTheSharedPlayer() {
        app.start()
        val future = MediaController.Builder(app.app, SessionToken(app.app, ComponentName(app.app, PlaybackService::class.java))).buildAsync()
        app.runUntil("the session") { future.isDone }
        val controller = future.get()
        controller.play()
        app.runUntil("playing") { MusicPlayer.exoPlayer.playWhenReady }
        controller.pause()
        app.runUntil("paused") { !MusicPlayer.exoPlayer.playWhenReady }
        controller.release()
    }
}
