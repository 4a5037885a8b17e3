package com.cs.bd.bdMediation

import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.util.DisplayMetrics
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.GraphicsShadowPicker
import org.robolectric.shadows.ShadowLegacyBitmap
import org.robolectric.shadows.ShadowNativeBitmap

/**
 * Robolectric's legacy Bitmap shadow leaves out the overload that Compose draws vector icons into
 * (with display metrics and a colour space), so a drawn window with a vector icon got a null bitmap.
 * robolectric.properties sets it for every test: it makes that overload the shadowed one without display metrics.
 * Its picker keeps Robolectric's native Bitmap for the tests in native graphics (the start command), which draw for real.
 */
@Implements(Bitmap::class, isInAndroidSdk = false, shadowPicker = VectorBitmapShadow.Picker::class)
class VectorBitmapShadow : ShadowLegacyBitmap() {
    class Picker : GraphicsShadowPicker<Any>(VectorBitmapShadow::class.java, ShadowNativeBitmap::class.java)

    companion object {
        @JvmStatic
        @Implementation
        fun createBitmap(display: DisplayMetrics?, width: Int, height: Int, config: Bitmap.Config, hasAlpha: Boolean,
            colorSpace: ColorSpace?): Bitmap = Bitmap.createBitmap(width, height, config, hasAlpha, colorSpace ?: ColorSpace.get(ColorSpace.Named.SRGB))
    }
}
