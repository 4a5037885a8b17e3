package com.cs.bd.bdMediation

import android.app.Activity
import app.resources.StringResources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ImageDecoder
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason
import com.cs.bd.bdMediation.feature.subscribe.ComposeSubStyleActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (the host's part, Robolectric standing in for the device): starts the stub
 * server, launches MainActivity in MediationApp and runs it as a user would see it: the splash opens
 * the subscription page (target/start-screen.png), which is closed as its close button does, and Home
 * follows (target/home-screen.png). The texts on screen are printed at each step. Run with
 * `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val app = AppDriver()

    @After
    fun tearDown() = app.finish()

    private fun screenshot(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val out = File("target/$name")
        FileOutputStream(out).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${activity.javaClass.simpleName}: ${app.texts()}\nscreenshot ${root.width}x${root.height} -> ${out.absolutePath}")
    }

    @Test
    fun start() {
        // Robolectric's native runtime looks up and keeps its JNI classes the first time a native call needs them, and
        // aborts the process when a lookup fails. Left to Home, that first call was Coil decoding an image file on a
        // worker thread while the main thread loaded classes, and the lookup failed there (IllegalMonitorStateException
        // in the class loading). Decoding a file here makes that first call on the main thread.
        ImageDecoder.decodeBitmap(ImageDecoder.createSource(File("src/main/res/drawable/bg_subscribe.png")))
        val main = app.start()
        app.runUntil("the subscription page", 60_000) { shadowOf(app.app).peekNextStartedActivity() != null }
        val page = app.startedActivity() as ComposeSubStyleActivity
        app.run(Integer.getInteger("start.settle.seconds", 3) * 1000L)
        screenshot(page, "start-screen.png")

        page.doClose(NoPurchaseReason.BtnClose)
        app.runUntil("home") { app.shows(app.app.getString(StringResources.sl_statistic)) }
        app.run(Integer.getInteger("start.settle.seconds", 3) * 1000L)
        screenshot(main, "home-screen.png")
    }
}
