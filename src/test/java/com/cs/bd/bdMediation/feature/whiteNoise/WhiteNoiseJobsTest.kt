/*
 * Runs the white-noise tab end to end through AppDriver and checks the mixing rules through the
 * repository's list of playing sounds. openTab waits until the category tabs and the first
 * category's sounds are on screen. tapAndWait clicks a sound and waits until it heads the playing
 * list with a successful download. The first test covers a locked sound opening the subscription
 * page, the four-sound limit with eviction of the oldest, and stopping by a second tap. The second
 * covers a recommended album playing its tracks.
 */
package com.cs.bd.bdMediation.feature.whiteNoise

import com.cs.bd.bdMediation.AppDriver
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.data.model.whiteNoise.ResDownloadState
import com.cs.bd.bdMediation.data.repository.whiteNoise.WhiteNoiseRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The sounds playing, oldest first, with their download states. */
internal fun AppDriver.playingSounds() = (component.whiteNoiseRepository.get() as WhiteNoiseRepository).getPlayingAudios()
    .map { it.resourceId to it.downloadState }

/** The white-noise tab from the app's start (Home → Sleep aid → White noise) against the stubs/ content server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class WhiteNoiseJobsTest {
    private val app = AppDriver()
    @After
    fun tearDown() = app.finish()

    private fun openTab() {
        app.startToHome()
        app.collectToasts()
        app.click("White noise")
        app.runUntil("the cards and the first card's sounds") {
            app.texts().containsAll(listOf("Nature", "Recommend", "City", "Rain", "Wind", "Stream", "Fire", "Birds"))
        }
    }

    private fun tapAndWait(name: String, id: Long) {
        app.click(name)
        // The newest sound sits at the head of the list, so the check waits for this id with a
        // Success state in first place.
        app.runUntil("$name plays") { app.playingSounds().firstOrNull() == (id to ResDownloadState.Success) }
    }

    @Test
    fun soundsMixUpToFourTheFifthEvictsTheOldestTappingAPlayingOneStopsItALockedOneAsksForTheSubscription() {
        openTab()
        app.click("Fire")
        app.runUntil("the subscription page") { shadowOf(app.app).peekNextStartedActivity() != null }
        // nextStartedActivity takes the intent peeked above; its scene id extra must be "8".
        assertEquals("8", shadowOf(app.app).nextStartedActivity.getStringExtra("params_scene_id"))
        // Half a second more, so that any late playback start would appear before the list is
        // checked empty.
        app.run(500)
        assertTrue(app.playingSounds().isEmpty())

        tapAndWait("Rain", 2001)
        tapAndWait("Wind", 2002)
        tapAndWait("Stream", 2003)
        tapAndWait("Birds", 2005)
        assertTrue(app.toasts.isEmpty())
        app.click("City")
        app.runUntil("the city sounds") { app.shows("Train") }
        tapAndWait("Train", 2006)
        // Five taps against a limit of four: Rain (2001), the oldest, is evicted, and the list
        // reads newest first.
        assertEquals(listOf(2006L, 2005L, 2003L, 2002L), app.playingSounds().map { it.first })
        // Exactly one toast, and it came with the fifth sound, since the toasts were checked empty
        // just before.
        assertEquals(1, app.toasts.size)

        app.click("Train")
        // Tapping a playing sound removes it and leaves the others in their order.
        app.runUntil("Train stops") { app.playingSounds().map { it.first } == listOf(2005L, 2003L, 2002L) }
    }

    @Test
    fun tappingARecommendedAlbumPlaysItsSounds() {
        openTab()
        tapAndWait("Rain", 2001)
        app.click("Recommend")
        app.runUntil("the recommended albums") { app.texts().containsAll(listOf("Rainy forest", "Campfire night")) }
        app.click("Rainy forest")
        app.runUntil("the album plays") { app.playingSounds().size == 3 && app.playingSounds().all { it.second == ResDownloadState.Success } }
        // Rain, already playing before the album was picked, appears once, in the album's track
        // order.
        assertEquals(listOf(2001L, 2002L, 2005L), app.playingSounds().map { it.first })
        assertTrue((app.component.whiteNoiseRepository.get() as WhiteNoiseRepository).hadAnyAlbumPlaying())
    }
}
