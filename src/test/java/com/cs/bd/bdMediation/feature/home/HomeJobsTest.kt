/*
 * Drives the app through AppDriver from launch to Home and checks Home on the Compose semantics
 * tree and with Robolectric's activity shadows. openMusicTab waits for the sleep-aid tabs, then
 * taps the music tab and waits for its grid. The tests cover the sleep tab's notification request
 * and the settings path after a denial. They also cover a locked track that routes to
 * ComposeSubStyleActivity until a purchase, and system back from the statistics tab.
 * MusicPlayer.exoPlayer is process-wide, so its queue and current item are read directly after
 * taps.
 */
package com.cs.bd.bdMediation.feature.home

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.resources.StringResources
import com.android.billingclient.api.PlayBillingStandIn
import com.cs.bd.bdMediation.AppDriver
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason
import com.cs.bd.bdMediation.data.repository.music.MusicPlayer
import com.cs.bd.bdMediation.feature.subscribe.ComposeSubStyleActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Home's sleep-aid tabs shown, then its music tab with the music grid. */
internal fun AppDriver.openMusicTab() {
    // Turns a string resource id into its text, which is how tabs are found on screen.
    fun s(id: Int) = app.getString(id)
    // The clock is nudged: the first layout of the tab row can wait for a frame that a busy looper never reaches.
    runUntil("the content tabs") { ShadowSystemClock.advanceBy(Duration.ofMillis(1)); shows(s(StringResources.sl_sleepaid_tab1)) }
    // All three sleep-aid labels must be shown before the music tab is tapped.
    listOf(StringResources.sl_sleepaid_tab1, StringResources.sl_sleepaid_TabMed, StringResources.sl_sleepaid_TabStory)
        .forEach { assertTrue(shows(s(it))) }
    click(s(StringResources.sl_sleepaid_tab2))
    runUntil("the music grid") { shows("Nocturne") && shows("Ambient") }
}

/** Home's jobs from the app's start: the bottom tabs with the notification request, and a locked track behind the subscription page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class HomeJobsTest {
    private val app = AppDriver()
    /**
     * A getter, so each read gets the player as it is at that moment.
     */
    private val player get() = MusicPlayer.exoPlayer

    @After
    fun tearDown() = app.finish()

    private fun s(id: Int) = app.app.getString(id)

    @Test
    fun theSleepTabAsksForNotificationsOnceAndADenialLeadsToTheAppSettings() {
        val main = app.startToHome()
        app.click(s(StringResources.sl_sleep))
        // The request made by the tap is kept, so identity can be compared after the later
        // revisit.
        val ask = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), ask.requestedPermissions.toList())
        // Hands the activity a denial, as if the system dialog had answered.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        app.runUntil("the settings dialog") { app.shows(s(StringResources.sl_sleep_notice_again)) }

        app.click(s(StringResources.sl_sleep_choice_1))
        // nextStartedActivity takes the intent that the dialog's choice started, which opens this
        // package's details page through a package: URI.
        val settings = shadowOf(app.app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${app.app.packageName}", settings.dataString)
        app.runUntil("the dialog closes") { !app.shows(s(StringResources.sl_sleep_notice_again)) }

        // Another tab, and the sleep tab again: no second request.
        app.click(s(StringResources.sl_statistic))
        app.run(500)
        app.click(s(StringResources.sl_sleep))
        app.run(1000)
        // The same request object means that revisiting the sleep tab made no new request.
        assertSame(ask, shadowOf(main).lastRequestedPermission)
    }

    @Test
    fun aLockedTrackOpensTheSubscriptionPageAndPlaysOnlyWhenItIsBought() {
        app.startToHome()
        app.openMusicTab()
        app.click("Moonlight")
        val page = app.startedActivity() as ComposeSubStyleActivity
        // The page opens with scene id "8" for this entry point.
        assertEquals("8", page.intent.getStringExtra("params_scene_id"))
        // Closes the page without a purchase. After one second, neither the player nor the tapped
        // track 3003 may be shown or current.
        page.doClose(NoPurchaseReason.BtnClose)
        app.run(1000)
        assertFalse(app.shows("repeat"))
        assertFalse(player.currentMediaItem?.mediaId == "3003")

        app.click("Moonlight")
        val again = app.startedActivity() as ComposeSubStyleActivity
        app.runUntil("the plans") { app.shows("Start free trial") }
        // The purchase answer is set before the trial button is tapped, so the flow started by
        // that tap can receive it.
        PlayBillingStandIn.answerPurchased(true)
        app.click("Start free trial")
        app.runUntil("the player") { app.shows("repeat") && player.currentMediaItem?.mediaId == "3003" }
        // Once bought, the subscription page finishes itself and the track plays.
        assertTrue(again.isFinishing)
    }

    @Test
    fun systemBackFromTheStatisticsTabShowsTheSleepAidTabAndLeavesStatisticsSelectable() {
        val main = app.startToHome()
        app.click(s(StringResources.sl_statistic))
        app.run(500)
        main.onBackPressedDispatcher.onBackPressed()
        // The clock is nudged here, as in openMusicTab, so the tab row's first frame can come.
        app.runUntil("the sleep-aid tab") { ShadowSystemClock.advanceBy(Duration.ofMillis(1)); app.shows(s(StringResources.sl_sleepaid_tab1)) }
        // Finds the node whose text is the statistics label. Its parent is the tab checked below.
        val tab = app.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == s(StringResources.sl_statistic) } }.parent!!
        // The tab is not selected, and since Disabled is absent it stays enabled.
        assertEquals(false, tab.config.getOrNull(SemanticsProperties.Selected))
        assertNull(tab.config.getOrNull(SemanticsProperties.Disabled))
    }
}
