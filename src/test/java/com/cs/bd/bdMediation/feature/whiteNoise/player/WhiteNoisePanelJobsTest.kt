package com.cs.bd.bdMediation.feature.whiteNoise.player

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.resources.StringResources
import com.cs.bd.bdMediation.AppDriver
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.data.model.whiteNoise.ResDownloadState.Failure
import com.cs.bd.bdMediation.data.model.whiteNoise.ResDownloadState.Loading
import com.cs.bd.bdMediation.data.model.whiteNoise.ResDownloadState.Success
import com.cs.bd.bdMediation.data.repository.whiteNoise.WhiteNoiseRepository
import com.cs.bd.bdMediation.feature.whiteNoise.playingSounds
import com.cs.bd.bdMediation.domain.whiteNoise.WhiteNoisePlayerUseCase
import com.sun.net.httpserver.HttpExchange
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * The white-noise player panel from the app's start: Home → Sleep aid → White noise, sounds played
 * from the stubs/ content server, the panel opened by the bottom player's regulate icon.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class WhiteNoisePanelJobsTest {
    private val app = AppDriver()

    /** How many of Wind's next downloads the content server fails (503) before serving the file. */
    private val failWind = AtomicInteger()

    @Before
    fun setUp() {
        StubServer.get().register(WIND, null) { ex: HttpExchange ->
            if (failWind.getAndUpdate { maxOf(it - 1, 0) } > 0) {
                StubServer.respond(ex, 503, "text/plain", ByteArray(0))
            } else {
                // Success is a 302 redirect to another path on the same server, so Wind only loads
                // if the download follows redirects.
                ex.responseHeaders.set("Location", "/sleepaudio/files/audio/served/2002.wav")
                StubServer.respond(ex, 302, "text/plain", ByteArray(0))
            }
        }
    }

    @After
    fun tearDown() {
        // Removed before finishing, so later tests get the server's normal handling of this path.
        StubServer.get().unregister(WIND)
        app.finish()
    }

    private fun s(id: Int) = app.app.getString(id)
    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }
    private fun SemanticsNode.clickable() = config.getOrNull(SemanticsActions.OnClick) != null
    private fun tap(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        // Fifty milliseconds of app time lets the click's effects be composed before the next
        // lookup.
        app.run(50)
    }

    private fun openTab() {
        app.startToHome()
        app.collectToasts()
        app.runUntil("the sleep-aid tabs") { app.shows("White noise") }
        app.click("White noise")
        app.runUntil("the sounds") { app.shows("Rain") }
    }

    private fun tapAndWait(name: String, id: Long) {
        app.click(name)
        app.runUntil("$name plays") { app.playingSounds().firstOrNull() == (id to Success) }
    }

    /** The panel's column (its share button's parent), or null while it is closed. */
    private fun panel() = app.nodes().firstOrNull { n -> n.children.any { c -> c.children.any { it.text() == s(StringResources.sl_whitenoisepage_share) } } }

    /** Beside a sound's name on the panel: -1 its cover (retry), 1 its volume slider, 2 its delete button. */
    private fun onPanel(name: String, offset: Int) = panel()!!.children.let { kids -> kids[kids.indexOfFirst { it.text() == name } + offset] }

    /** The bottom player (play, regulate, close) under the tab opens the panel with its regulate icon. */
    private fun openPanel(title: String) {
        // Picks the title whose parent has exactly three clickable children, the bottom player,
        // rather than other places where the same title appears.
        val bar = app.nodes().first { n -> n.text() == title && n.parent!!.children.count { it.clickable() } == 3 }.parent!!
        // Sorted left to right, index 1 is the middle clickable, the regulate icon.
        tap(bar.children.filter { it.clickable() }.sortedBy { it.boundsInRoot.left }[1])
        app.runUntil("the panel") { panel() != null }
    }

    @Test
    fun panelClosesSetsVolumeShowsCopyrightSharesRunsTheTimerDeletesAndClosesWhenEmpty() {
        openTab()
        tapAndWait("Rain", 2001)
        tapAndWait("Wind", 2002)
        val mix = s(StringResources.sl_sleepaid_whitenoise_bottomplayer)
        openPanel(mix)
        // The panel lists the newest sound first, so Wind, tapped last, comes before Rain; take(2)
        // ignores texts further down the column.
        assertEquals(listOf("Wind", "Rain"), panel()!!.children.mapNotNull { it.text() }.take(2))
        tap(panel()!!.children.first()) // the drop-down handle
        app.runUntil("the panel closes") { panel() == null }
        openPanel(mix)

        // Sets Rain's slider through its semantics action; Rain is at index 1 of getPlayingAudios,
        // after Wind, so the repository holds the new volume there.
        onPanel("Rain", 1).config[SemanticsActions.SetProgress].action!!.invoke(0.3f)
        app.runUntil("Rain's volume") { (app.component.whiteNoiseRepository.get() as WhiteNoiseRepository).getPlayingAudios()[1].volume == 0.3f }

        app.click("Copyright Information")
        // The remarks follow the panel order, Wind before Rain, one per line.
        app.runUntil("the remarks") { app.shows("Wind: stand-in tone\nRain: stand-in tone") }

        app.click(s(StringResources.sl_whitenoisepage_share))
        val chooser = shadowOf(app.app).nextStartedActivity
        // Sharing starts a chooser; its wrapped intent carries, as its text, the store page link
        // built from the app's package name.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("https://play.google.com/store/apps/details?id=${app.app.packageName}",
            chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))

        // The timer picker starts at 5 minutes; when they are up the mix pauses.
        app.click(s(StringResources.sl_whitenoisepage_timername))
        app.click(s(StringResources.sl_playpage_timer_ok))
        // The countdown shows minutes and seconds; accepting 4 or 5 leading minutes allows for
        // time passing after the five-minute start.
        app.runUntil("the countdown") { app.texts().any { it.matches(Regex("[45]:\\d\\d")) } }
        val player = app.component.whiteNoisePlayerUseCase.get() as WhiteNoisePlayerUseCase
        assertTrue(player.playState.value)
        // 301 seconds of looper time carries the five-minute timer just past its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301))
        // The timer button shows its name again once the countdown is over.
        app.runUntil("the timer ends") { app.shows(s(StringResources.sl_whitenoisepage_timername)) }
        assertFalse(player.playState.value)

        // Offset 2 is the delete button beside Rain's name.
        tap(onPanel("Rain", 2))
        app.runUntil("Rain is deleted") { app.playingSounds() == listOf(2002L to Success) }
        assertEquals(listOf("Wind"), panel()!!.children.mapNotNull { it.text() }.take(1))
        tap(onPanel("Wind", 2))
        // Deleting the last sound closes the panel by itself and leaves nothing playing.
        app.runUntil("the emptied panel closes") { panel() == null }
        assertTrue(app.playingSounds().isEmpty())
    }

    @Test
    fun anAlbumTrackWhoseDownloadFailedStaysMarkedAndItsCoverOnThePanelRetriesIt() {
        openTab()
        app.click("Recommend")
        app.runUntil("the recommended albums") { app.shows("Rainy forest") }
        // Only the next Wind request fails, so the album's first download of Wind fails and the
        // later retry succeeds.
        failWind.set(1)
        app.click("Rainy forest")
        app.runUntil("the album's downloads end") { app.playingSounds().size == 3 && app.playingSounds().none { it.second == Loading } }
        // The failed track stays in the list, in its album position, marked Failure, while the
        // other tracks succeed.
        assertEquals(listOf(2001L to Success, 2002L to Failure, 2005L to Success), app.playingSounds())
        // The failure is reported by exactly this one load-error toast.
        app.runUntil("the load-error toast") { app.toasts == listOf(s(StringResources.sl_whitenoise_loaderror)) }

        openPanel("Rainy forest")
        // Offset -1 is the cover just before Wind's name, which retries the download.
        tap(onPanel("Wind", -1))
        app.runUntil("the retry plays Wind") { app.playingSounds()[1] == (2002L to Success) }
        assertTrue((app.component.whiteNoisePlayerUseCase.get() as WhiteNoisePlayerUseCase).playState.value)
        // The successful retry adds no further toast.
        assertEquals(1, app.toasts.size)
    }
}

/**
 * The path the album's Wind track is fetched from; setUp registers the failing handler on it and
 * tearDown removes it.
 */
private const val WIND = "/sleepaudio/files/audio/2002.wav"
