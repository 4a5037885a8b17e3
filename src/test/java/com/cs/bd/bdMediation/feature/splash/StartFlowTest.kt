/*
 * Follows the cold start with AppDriver. The first test checks that the splash starts the
 * subscription activity for scene 1 and that the home tab appears only once that page closes
 * unpaid. The second consumes the first started intent, recreates the main activity during the
 * splash, and checks that no further activity is started.
 */
package com.cs.bd.bdMediation.feature.splash

import com.cs.bd.bdMediation.AppDriver
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason
import com.cs.bd.bdMediation.feature.subscribe.ComposeSubStyleActivity
import app.resources.StringResources
import android.provider.Settings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The start: the splash opens the subscription page of the first cold start, then Home. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class StartFlowTest {
    private val app = AppDriver()

    @After
    fun tearDown() = app.finish()

    @Test
    fun splashOpensTheSubscriptionPageAndHomeFollowsWhenItCloses() {
        val main = app.start()
        app.runUntil("the subscription page") { shadowOf(app.app).peekNextStartedActivity() != null }
        val page = app.startedActivity() as ComposeSubStyleActivity
        // The scene is passed as a string extra; "1" is the scene the first start opens.
        assertEquals("1", page.intent.getStringExtra("params_scene_id"))
        app.runUntil("the plans") { app.shows("Start free trial") }
        val home = app.app.getString(StringResources.sl_statistic)
        // Home is not on screen while the page is up.
        assertFalse(app.shows(home))

        // Closing as the close button would, with no purchase made.
        page.doClose(NoPurchaseReason.BtnClose)
        app.runUntil("home") { app.shows(home) }
        assertFalse(app.shows("Start free trial"))
    }

    @Test
    fun recreatingMainDuringTheSplashOpensNoSecondPage() {
        // With animations off the splash's endless loading animation stops, so recreate() can settle.
        Settings.Global.putFloat(app.app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val main = app.start()
        app.runUntil("the subscription page") { shadowOf(app.app).peekNextStartedActivity() != null }
        // Takes the first started intent off the queue, so the later check sees only starts made
        // after recreate().
        shadowOf(app.app).nextStartedActivity
        main.recreate()
        app.run(3_000)
        // After 3 s of looper time the queue is still empty.
        assertNull(shadowOf(app.app).nextStartedActivity)
    }
}
