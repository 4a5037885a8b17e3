/*
 * Base activity that turns on edge-to-edge drawing with a transparent status bar and locks the
 * screen to portrait. The status bar icon style follows a dark-mode check that subclasses can
 * override. On Android 8.0 only, it first reads the window style through reflection and leaves the
 * orientation unspecified when the activity is translucent or floating.
 */
package com.cs.bd.bdMediation.core.base

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge

open class BaseActivity : ComponentActivity() {

    /**
     * Reports dark mode when the night bits of uiMode equal UI_MODE_NIGHT_YES. onCreate hands this
     * lambda to SystemBarStyle.auto to choose the status bar style.
     */
    open val detectDarkMode: (Resources) -> Boolean = { resources ->
        resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * 通过反射读取窗口样式，判断是否为透明或悬浮窗口
     * */
    private fun isTranslucentOrFloating(): Boolean {
        var isTranslucentOrFloating = false
        var ta: TypedArray? = null
        try {
            // Reads the hidden Window styleable array by reflection. Any failure lands in the
            // catch and the method returns false, so the activity ends up locked to portrait.
            val styleableRes = Class.forName("com.android.internal.R\$styleable")
                .getField("Window")[null] as IntArray
            ta = obtainStyledAttributes(styleableRes)
            val m = ActivityInfo::class.java.getMethod(
                "isTranslucentOrFloating", TypedArray::class.java
            )
            m.isAccessible = true
            isTranslucentOrFloating = m.invoke(null, ta) as Boolean
            m.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Recycling in finally releases the TypedArray even when the reflective call throws.
            ta?.recycle()
        }
        return isTranslucentOrFloating
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT,
                detectDarkMode = detectDarkMode
            ),
        )
        // Runs after super.onCreate and the edge-to-edge setup. Subclasses that override
        // setRequestedOrientation change this choice.
        setRequestedOrientation()
    }

    /**
     * Android 8.0 上透明或悬浮的Activity不锁定方向，其余锁定竖屏
     * */
    @SuppressLint("SourceLockedOrientationActivity")
    open fun setRequestedOrientation() {
        val oreo = (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
        // The && short-circuits, so reflection runs only on API 26. For example, API 28 gives
        // portrait without reading the style.
        val isTranslucentOrFloating = oreo && isTranslucentOrFloating()
        val orientation =
            if (isTranslucentOrFloating) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        requestedOrientation = orientation
    }
}
