package com.cs.bd.bdMediation.feature.home

import android.media.AudioTrack
import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.common.Player
import app.resources.StringResources
import com.cs.bd.bdMediation.AppDriver
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.data.repository.music.MusicPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import kotlin.math.abs

/**
 * The music player and the bottom player bar from the app's start (the tabs and the locked track: HomeJobsTest).
 * The tracks play in real time (ClockAudioTrack), as on a device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class, shadows = [ClockAudioTrack::class])
class HomePlayerJobsTest {
    private val app = AppDriver()
    private val player get() = MusicPlayer.exoPlayer

    @After
    fun tearDown() = app.finish()

    private fun s(id: Int) = app.app.getString(id)
    private fun SemanticsNode.clickable() = config.getOrNull(SemanticsActions.OnClick) != null
    private fun SemanticsNode.bare() = config.getOrNull(SemanticsProperties.Text) == null &&
        config.getOrNull(SemanticsProperties.ContentDescription) == null
    private fun SemanticsNode.click() { config[SemanticsActions.OnClick].action!!.invoke(); app.run(50) }
    private fun playing() = app.run(300).let { player.playWhenReady }

    /** A finger drag on the activity's window, as the touch screen sends it. */
    private fun drag(activity: Activity, x: Float, y: Float, dx: Float, dy: Float) {
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, i: Int) = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + dx * i / 10, y + dy * i / 10, 0)
            .also { activity.window.decorView.dispatchTouchEvent(it); it.recycle(); app.run(16) }
        send(MotionEvent.ACTION_DOWN, 0)
        (1..10).forEach { send(MotionEvent.ACTION_MOVE, it) }
        send(MotionEvent.ACTION_UP, 10)
        app.run(1500)
    }

    @Test
    fun aFreeTrackPlaysInThePlayerWhoseControlsWorkAndTheBottomBarDrivesIt() {
        val main = app.startToHome()
        app.openMusicTab()
        // The grid pages in: the "Piano" card's second page (the server sends 4 a page).
        val grid = { app.nodes().last { n -> n.config.getOrNull(SemanticsActions.ScrollToIndex) != null &&
            generateSequence(listOf(n)) { l -> l.flatMap { it.children }.ifEmpty { null } }.flatten()
                .any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Nocturne" || t.text == "Clouds" } == true } } }
        grid().config[SemanticsActions.ScrollToIndex].action!!.invoke(3)
        app.runUntil("the second page") { runCatching { grid().config[SemanticsActions.ScrollToIndex].action!!.invoke(5) }.isSuccess && app.shows("Still") }
        grid().config[SemanticsActions.ScrollToIndex].action!!.invoke(0)
        app.runUntil("the top") { app.shows("Nocturne") }

        // The free track plays (its time runs) from its playlist without the locked tracks; "repeat off" pauses
        // at its end and goes back to its start.
        app.click("Nocturne")
        app.runUntil("a second of it") { player.currentPosition >= 1000 && player.isPlaying }
        assertEquals(listOf("3001", "3002", "3004", "3005"), (0 until player.mediaItemCount).map { player.getMediaItemAt(it).mediaId })
        app.runUntil("its end") { !player.playWhenReady && player.currentPosition == 0L && player.playbackState == Player.STATE_READY }
        assertEquals("3001", player.currentMediaItem?.mediaId)
        app.runUntil("the player") { app.shows("repeat") && !app.shows("Piano") }

        // Play/pause: the round button in the middle (it has no content description).
        val density = main.resources.displayMetrics.density
        val button = { app.nodes().singleOrNull { it.clickable() && it.bare() && abs(it.boundsInWindow.width - 72 * density) < 2 } }
        val playButton = { app.runUntil("the play button (not the spinner)") { button() != null }; button()!! }
        playButton().click()
        assertTrue(player.playWhenReady)
        playButton().click()
        assertFalse(playing())

        // Seek: the thumb (where the next second's progress poll puts it) dragged to the middle of the bar.
        app.run(1100)
        val length = app.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.singleOrNull()?.text?.matches(Regex("\\d+:\\d\\d")) == true &&
            n.boundsInWindow.left > main.window.decorView.width / 2 }
        val barWidth = (main.resources.configuration.screenWidthDp - 102) * density
        val track = barWidth - 18 * density
        val start = length.boundsInWindow.left - 5 * density - barWidth + 9 * density
        val at = player.currentPosition.toFloat() / player.duration
        drag(main, start + at * track, length.boundsInWindow.center.y, (0.5f - at) * track, 0f)
        assertEquals(player.duration / 2f, player.currentPosition.toFloat(), player.duration * 0.2f)
        playButton().click()
        assertTrue(player.playWhenReady)
        app.runUntil("the rest of it") { !player.playWhenReady }

        // Repeat modes: off -> all -> one -> off.
        assertEquals(Player.REPEAT_MODE_OFF, player.repeatMode)
        app.click("repeat")
        assertEquals(Player.REPEAT_MODE_ALL, player.repeatMode)
        app.click("repeat")
        assertEquals(Player.REPEAT_MODE_ONE, player.repeatMode)
        app.click("repeat")
        assertEquals(Player.REPEAT_MODE_OFF, player.repeatMode)

        // The timer: its OK leaves "off" for "one", and at zero (5 minutes on) the music pauses.
        app.click("timer")
        app.runUntil("the timer dialog") { app.shows(s(StringResources.sl_playpage_timer_name)) }
        app.click(s(StringResources.sl_playpage_timer_ok))
        app.runUntil("the timer toast") { app.shows(s(StringResources.sl_playpage_timer_back)) }
        assertEquals(Player.REPEAT_MODE_ONE, player.repeatMode)
        app.runUntil("the dialog closes") { !app.shows(s(StringResources.sl_playpage_timer_name)) }
        playButton().click()
        assertTrue(playing())
        app.runUntil("the timer's end", 120_000) { ShadowSystemClock.advanceBy(Duration.ofMillis(100)); !player.playWhenReady }

        // The copyright of the track (its remark).
        app.click("copyright")
        app.runUntil("the copyright dialog") { app.shows("Stand-in tone, no rights reserved") }
        app.runUntil("its close after 5 s") { !app.shows("Stand-in tone, no rights reserved") }

        // Share: the store link in the share sheet.
        app.click("share")
        val share = shadowOf(app.app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("https://play.google.com/store/apps/details?id=${app.app.packageName}", share.getStringExtra(Intent.EXTRA_TEXT))

        // Next: the cover swiped up.
        val h = main.window.decorView.height.toFloat()
        drag(main, main.window.decorView.width * 0.2f, h * 0.6f, 0f, -h * 0.4f)
        app.runUntil("the next track") { player.currentMediaItem?.mediaId == "3002" && app.shows("Lullaby") }

        // Back to Home, where the bottom bar pauses, plays, opens the player and closes.
        app.click("close")
        app.runUntil("home") { !app.shows("repeat") && app.shows(s(StringResources.sl_statistic)) }
        // The bar: the title and its time ("0:01/0:03").
        val bar = { app.nodes().last { it.clickable() && listOf("Lullaby", "/").all { x -> it.children.any { c -> c.config.getOrNull(SemanticsProperties.Text)?.any { t -> x in t.text } == true } } } }
        app.runUntil("the bar") { runCatching { bar() }.isSuccess }
        assertTrue(playing())
        bar().children.first { it.clickable() }.click()
        assertFalse(playing())
        bar().children.first { it.clickable() }.click()
        assertTrue(playing())
        bar().click()
        app.runUntil("the player") { app.shows("repeat") && !app.shows(s(StringResources.sl_statistic)) }
        main.onBackPressedDispatcher.onBackPressed()
        app.runUntil("home") { !app.shows("repeat") }
        bar().children.last { it.clickable() }.click()
        app.runUntil("the bar closes") { runCatching { bar() }.isFailure }
        assertEquals(0, player.mediaItemCount)
    }
}

/**
 * Robolectric's AudioTrack plays what it is given at once; this one plays it in real time, as a device
 * does (media3 reckons the position between reads with System.nanoTime, which Robolectric leaves real).
 */
@Implements(AudioTrack::class)
class ClockAudioTrack : ShadowAudioTrack() {
    @RealObject private lateinit var track: AudioTrack
    private var played = 0L
    private var at = 0L

    @Implementation
    override fun play() = super.play().also { at = System.nanoTime() }

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        val now = System.nanoTime()
        if (track.playState == AudioTrack.PLAYSTATE_PLAYING) played += (now - at) * track.sampleRate / 1_000_000_000
        at = now
        played = minOf(played, super.getPlaybackHeadPosition().toLong())
        return played.toInt()
    }
}
