/*
 * Drives the app under Robolectric to check two things: the About screen's privacy and terms items
 * open a WebView on the expected page, and WebActivity loads the URL it is started with. The first
 * test goes through AppDriver from the app's start to the sleep tab and About. It finds the
 * WebView in the main window's view tree and reads the URL from the view's shadow. The second test
 * builds a plain ComponentActivity, takes the intent that WebActivity.start records, builds
 * WebActivity from it and reads its Compose semantics tree directly. The helpers walk either the
 * View tree or the semantics tree recursively.
 */
package com.cs.bd.bdMediation.feature.web

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.resources.StringResources
import com.cs.bd.bdMediation.AppDriver
import com.cs.bd.bdMediation.app.MediationApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** About, reached from the app's start: the privacy and terms pages open in the web screen (WebRoute); and in WebActivity. */
@RunWith(RobolectricTestRunner::class)
class AboutWebTest {
    private val app = AppDriver()

    @After
    fun tearDown() = app.finish()

    /**
     * Advances the main looper ten times by 100 ms, one simulated second in all, so that posted
     * work and short delays in the web screen run before the assertions.
     */
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    private fun root(activity: ComponentActivity): SemanticsNode {
        // Assumes the content frame's first child is the ComposeView and that its first child is
        // the Compose owner implementing RootForTest; either cast throws if the layout differs.
        val compose = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView
        return (compose.getChildAt(0) as RootForTest).semanticsOwner.unmergedRootSemanticsNode
    }

    /**
     * Depth-first with the parent before its children: a node's own text segments come first, then
     * each child's in order, and a node without a Text property adds nothing.
     */
    private fun texts(n: SemanticsNode): List<String> =
        (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + n.children.flatMap { texts(it) }

    /**
     * Returns the first WebView found depth-first below v, or null when none is attached, which
     * the first test uses to tell whether the web page is showing.
     */
    private fun webView(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { webView(v.getChildAt(it)) }
        else -> null
    }

    @Test
    @Config(application = MediationApp::class)
    fun privacyAndTermsOpenInTheWebScreen() {
        val main = app.startToHome()
        // Looked up afresh on each call because the WebView appears and disappears as the web page
        // is pushed and popped.
        fun web() = webView(main.window.decorView)
        val start = app.app.getString(StringResources.sl_sleep_start)
        app.click(app.app.getString(StringResources.sl_sleep))
        app.runUntil("the sleep tab") { app.shows(start) }
        // The about icon, top right, has no text or description: the clickable before the start button.
        app.clickBefore(start, 2)
        app.runUntil("About") { app.shows("about us") }

        app.click("Privacy Policy")
        // Requiring the About text to be gone as well makes sure the web screen has replaced
        // About, not just that some WebView exists.
        app.runUntil("the privacy page") { web() != null && !app.shows("about us") }
        assertEquals("http://resource.app.example/SleepyNight_android_en/privacy.html", shadowOf(web()!!).lastLoadedUrl)
        assertTrue(app.shows("Privacy Policy"))

        // Back pops the web page; the terms item opens the service page.
        app.click("back")
        // Both checks make sure the web page has been popped and About is back before the terms
        // item is clicked.
        app.runUntil("About again") { web() == null && app.shows("about us") }
        app.click("Terms of Use")
        app.runUntil("the terms page") { web() != null }
        assertEquals("https://resource.app.example/SleepyNight_android_en/service.html", shadowOf(web()!!).lastLoadedUrl)
    }

    private fun findByDescription(n: SemanticsNode, d: String): SemanticsNode? =
        if (n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(d) == true) n
        else n.children.firstNotNullOfOrNull { findByDescription(it, d) }

    @Test
    fun webActivityLoadsTheUrlItIsStartedWith() {
        // Started from a screen, as the subscription page's policy links do.
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        WebActivity.start(screen, "Terms of Use", "https://resource.app.example/SleepyNight_android_en/service.html")
        // WebActivity.start only records the launch on the Robolectric shadow; the test takes that
        // intent and builds the activity from it, so the extras reach WebActivity as a real launch
        // would pass them.
        val intent: Intent = shadowOf(screen).nextStartedActivity
        val controller = Robolectric.buildActivity(WebActivity::class.java, intent).setup()
        // Lets the composition and the WebView's load run before the URL and title are read.
        idle()
        val activity = controller.get()
        assertEquals("https://resource.app.example/SleepyNight_android_en/service.html",
            shadowOf(webView(activity.window.decorView)!!).lastLoadedUrl)
        assertTrue(texts(root(activity)).contains("Terms of Use"))
        // The back icon finishes the activity.
        findByDescription(root(activity), "back")!!.config[SemanticsActions.OnClick].action!!.invoke()
        // isFinishing turns true once finish() has been called, so it shows that the back action
        // reached the activity.
        assertTrue(activity.isFinishing)
    }
}
