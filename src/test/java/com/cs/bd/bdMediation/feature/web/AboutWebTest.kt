package com.cs.bd.bdMediation.feature.web

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.cs.bd.bdMediation.feature.home.about.AboutUsRoute
import com.cs.bd.bdMediation.feature.home.about.AboutUsScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** About: the privacy and terms pages open in the web screen (WebRoute) and in WebActivity. */
@RunWith(RobolectricTestRunner::class)
class AboutWebTest {

    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    private fun root(activity: ComponentActivity): SemanticsNode {
        val compose = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView
        return (compose.getChildAt(0) as RootForTest).semanticsOwner.unmergedRootSemanticsNode
    }

    private fun texts(n: SemanticsNode): List<String> =
        (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + n.children.flatMap { texts(it) }

    /** Clicks the nearest clickable node that holds [text]. */
    private fun click(n: SemanticsNode, text: String): Boolean {
        if (n.children.any { click(it, text) }) return true
        val onClick = n.config.getOrNull(SemanticsActions.OnClick) ?: return false
        if (text !in texts(n)) return false
        onClick.action?.invoke()
        return true
    }

    private fun webView(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { webView(v.getChildAt(it)) }
        else -> null
    }

    @Test
    fun privacyAndTermsOpenInTheWebScreen() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            val nav = rememberNavController()
            // AboutUsRoute as homeNavGraph registers it, with the web graph beside it.
            NavHost(nav, startDestination = AboutUsRoute) {
                composable<AboutUsRoute> { AboutUsScreen(nav) }
                webNavGraph(nav)
            }
        }
        idle()
        assertTrue(click(root(activity), "Privacy Policy"))
        idle()
        val web = webView(activity.window.decorView)!!
        assertEquals("http://resource.app.example/SleepyNight_android_en/privacy.html", shadowOf(web).lastLoadedUrl)
        assertTrue(texts(root(activity)).contains("Privacy Policy"))

        // Back pops the web page; the terms item opens the service page.
        val back = findByDescription(root(activity), "back")!!
        back.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        assertEquals(null, webView(activity.window.decorView))
        assertTrue(click(root(activity), "Terms of Use"))
        idle()
        assertEquals("https://resource.app.example/SleepyNight_android_en/service.html",
            shadowOf(webView(activity.window.decorView)!!).lastLoadedUrl)
    }

    private fun findByDescription(n: SemanticsNode, d: String): SemanticsNode? =
        if (n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(d) == true) n
        else n.children.firstNotNullOfOrNull { findByDescription(it, d) }

    @Test
    fun webActivityLoadsTheUrlItIsStartedWith() {
        // Started from a screen, as the subscription page's policy links do.
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        WebActivity.start(screen, "Terms of Use", "https://resource.app.example/SleepyNight_android_en/service.html")
        val intent: Intent = shadowOf(screen).nextStartedActivity
        val controller = Robolectric.buildActivity(WebActivity::class.java, intent).setup()
        idle()
        val activity = controller.get()
        assertEquals("https://resource.app.example/SleepyNight_android_en/service.html",
            shadowOf(webView(activity.window.decorView)!!).lastLoadedUrl)
        assertTrue(texts(root(activity)).contains("Terms of Use"))
        // The back icon finishes the activity.
        findByDescription(root(activity), "back")!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(activity.isFinishing)
    }
}
