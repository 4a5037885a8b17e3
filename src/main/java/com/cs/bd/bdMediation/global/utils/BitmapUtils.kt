package com.cs.bd.bdMediation.global.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import com.cs.bd.bdMediation.app.MediationApp

object BitmapUtils {

    /**
     * Draws the drawable [resId] (a vector/XML drawable or a bitmap) at its intrinsic size into a
     * new bitmap; null when the resource is missing or has no size.
     */
    fun decodeFromXml(resId: Int): Bitmap? {
        val drawable = runCatching { ContextCompat.getDrawable(MediationApp.context, resId) }.getOrNull() ?: return null
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        if (width <= 0 || height <= 0) return null
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }
}
