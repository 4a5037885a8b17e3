package com.cs.bd.bdMediation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.feature.MainActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start command (the host's part, Robolectric standing in for the device): starts the stub
 * server, launches MainActivity in MediationApp, lets it settle, prints the texts on screen and
 * writes target/start-screen.png. Run with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @After
    fun releaseCacheFolders() {
        releaseMediaStatics()
    }

    private fun composeViews(v: View): List<ComposeView> = when (v) {
        is ComposeView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { i -> composeViews(v.getChildAt(i)) }
        else -> emptyList()
    }

    @Test
    fun start() {
        StubServer.get().pointAppHere()
        // The splash's loading animation runs for ever, so the looper is run task by task for
        // the settle time instead of until idle.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create().start().postCreate(null).resume()
        // What ActivityController.visible() does, without running the looper until idle.
        org.robolectric.util.ReflectionHelpers.setField(controller.get(), "mDecor", controller.get().window.decorView)
        org.robolectric.util.ReflectionHelpers.callInstanceMethod<Any>(controller.get(), "makeVisible")
        val looper = shadowOf(Looper.getMainLooper())
        val end = android.os.SystemClock.uptimeMillis() + Integer.getInteger("start.settle.seconds", 3) * 1000L
        while (android.os.SystemClock.uptimeMillis() < end) {
            if (looper.isIdle) looper.idleFor(Duration.ofMillis(10)) else looper.runOneTask()
        }
        val activity = controller.get()
        val root: View = activity.window.decorView

        val texts = mutableListOf<String>()
        fun walk(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            n.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { texts += it }
            n.children.forEach { walk(it) }
        }
        composeViews(activity.findViewById<View>(android.R.id.content)!!).forEach { view ->
            (view.getChildAt(0) as? RootForTest)?.let { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        }
        println("screen: ${activity.javaClass.simpleName} in ${activity.application.javaClass.simpleName}")
        println("texts on screen: $texts")

        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val out = File("target/start-screen.png")
        FileOutputStream(out).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot ${root.width}x${root.height} -> ${out.absolutePath}")
    }
}
