package com.cs.bd.bdMediation

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.cs.bd.bdMediation.app.ApplicationComponentImpl
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.feature.MainActivity
import com.cs.bd.bdMediation.feature.subscribe.ComposeSubStyleActivity
import com.cs.bd.bdMediation.feature.route.NavControllerHelper
import com.cs.bd.bdMediation.feature.whiteNoise.player.ROUTE_WHITE_NOISE_PLAYER
import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeManager
import com.android.billingclient.api.PlayBillingStandIn
import com.cs.bd.bdMediation.global.compose.ComposeToast
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.resources.StringResources
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import stubserver.StubServer
import java.time.Duration

/**
 * Runs the app from its start for the job tests (with `@Config(application = MediationApp::class)`):
 * MainActivity and the activities the app starts, against the stubs/ servers. The splash's loading
 * animation never lets the main looper idle, so the looper runs task by task, with real time for the
 * app's background threads, until a condition holds. Call [finish] in @After.
 */
class AppDriver {
    val app: MediationApp get() = RuntimeEnvironment.getApplication() as MediationApp
    val component: ApplicationComponentImpl get() = app.generatedComponent() as ApplicationComponentImpl
    private val controllers = mutableListOf<ActivityController<out Activity>>()
    private val scope = MainScope()
    /** The toasts the app has shown since [collectToasts]. */
    val toasts = mutableListOf<String>()

    fun collectToasts() {
        scope.launch { ComposeToast.messageFlow.collect { toasts += it.msg } }
    }

    /** The app's launcher activity, resumed and shown. */
    fun start(): MainActivity {
        releaseComposeDispatcher()
        StubServer.get().pointAppHere()
        return launch(Robolectric.buildActivity(MainActivity::class.java))
    }

    /**
     * The start as a user sees it: the splash opens the subscription page, which is closed as its
     * close button does (unpaid), and Home follows.
     */
    fun startToHome(): MainActivity {
        val main = start()
        runUntil("the subscription page") { shadowOf(app).peekNextStartedActivity() != null }
        val page = startedActivity() as ComposeSubStyleActivity
        page.doClose(NoPurchaseReason.BtnClose)
        runUntil("home") { main.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED) && shows(app.getString(StringResources.sl_statistic)) }
        return main
    }

    /** Starts the activity that the app asked for last (startActivity on any context), or fails. */
    fun startedActivity(): Activity {
        val intent: Intent = shadowOf(app).nextStartedActivity ?: error("no activity started")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return launch(Robolectric.buildActivity(cls, intent))
    }

    private fun <T : Activity> launch(controller: ActivityController<T>): T {
        controllers += controller
        controller.create().start().postCreate(null).resume()
        // What ActivityController.visible() does, without running the looper until idle.
        ReflectionHelpers.setField(controller.get(), "mDecor", controller.get().window.decorView)
        ReflectionHelpers.callInstanceMethod<Any>(controller.get(), "makeVisible")
        run(100)
        // The window starts GONE here, and a gone window never lays out what composes later (pager pages).
        ReflectionHelpers.callInstanceMethod<Any>(controller.get().window.decorView.viewRootImpl, "handleAppVisibility",
            ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, true))
        return controller.get()
    }

    /** Runs the main looper for [millis] of its clock. */
    fun run(millis: Long) {
        val end = android.os.SystemClock.uptimeMillis() + millis
        runUntil("${millis}ms", 60_000) { android.os.SystemClock.uptimeMillis() >= end }
    }

    /** Runs the main looper until [condition] holds, failing after [timeoutMillis] of real time. */
    fun runUntil(what: String, timeoutMillis: Long = 20_000, condition: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            assertTrue("timed out waiting for $what; on screen: ${texts()}", System.currentTimeMillis() < end)
            if (looper.isIdle) {
                // What a drawn frame does: Robolectric draws nothing, so a list whose items arrive
                // later would not be measured again (the Compose test rule does the same).
                roots().forEach { it.measureAndLayoutForTest() }
                looper.idleFor(Duration.ofMillis(10))
                Thread.sleep(1)
            } else {
                looper.runOneTask()
            }
        }
    }

    /** The Compose roots of every window shown (activities, dialogs, popups). */
    private fun roots(): List<RootForTest> {
        fun roots(v: View): List<RootForTest> = when (v) {
            is RootForTest -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        val global = Class.forName("android.view.WindowManagerGlobal")
        val windows = ReflectionHelpers.getField<List<View>>(ReflectionHelpers.callStaticMethod(global, "getInstance"), "mViews")
        val gone = controllers.map { it.get() }.filter { it.isFinishing }.map { it.window.decorView }
        return windows.filter { it.isAttachedToWindow && it !in gone }.flatMap { roots(it) }
    }

    /** The Compose semantics nodes of every window shown. */
    fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach { walk(it) } }
        roots().forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out
    }

    /** Texts and content descriptions on screen. */
    fun texts(): List<String> = nodes().flatMap { n ->
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    }

    fun shows(text: String) = text in texts()

    /** Clicks the nearest clickable node holding [text] (a text or content description). */
    fun click(text: String) {
        var node: SemanticsNode? = nodes().firstOrNull { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
                n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text)
        } ?: error("\"$text\" not on screen: ${texts()}")
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        run(50)
    }

    /** Clicks the [back]-th clickable node before the node showing [text] (an icon without text or description). */
    fun clickBefore(text: String, back: Int = 1) {
        val nodes = nodes()
        val at = nodes.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        check(at >= 0) { "\"$text\" not on screen: ${texts()}" }
        nodes.take(at).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }.reversed()[back - 1].config[SemanticsActions.OnClick].action!!.invoke()
        run(50)
    }

    /**
     * Destroys the activities and lets go of what MediationApp holds per process. The main looper is
     * drained first: Robolectric drops what is still queued, and Compose's main-thread dispatcher,
     * which outlives the test, would wait for ever for a dispatch it had posted. The billing stand-in and
     * the purchase flag go back to unpaid, for a test that made them answer purchased, and the white-noise
     * panel, whose shown state NavControllerHelper keeps per process, is hidden.
     */
    fun finish() {
        scope.cancel()
        controllers.reversed().forEach { c -> runCatching { c.pause().stop().destroy() } }
        val looper = shadowOf(Looper.getMainLooper())
        repeat(10_000) { if (looper.isIdle) return@repeat else looper.runOneTask() }
        releaseMediaStatics()
        PlayBillingStandIn.reset()
        SubscribeManager.markPurchased(false)
        NavControllerHelper.hideDialogScreen(ROUTE_WHITE_NOISE_PLAYER)
    }
}
