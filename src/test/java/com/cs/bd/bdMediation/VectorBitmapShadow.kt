package com.cs.bd.bdMediation

import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.util.DisplayMetrics
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLegacyBitmap

/**
 * Robolectric's legacy Bitmap shadow leaves out the overload that Compose draws vector icons into
 * (with display metrics and a colour space), so a drawn window with a vector icon got a null bitmap.
 * robolectric.properties sets it for every test: it makes that overload the shadowed one without display metrics.
 */
@Implements(Bitmap::class, isInAndroidSdk = false)
class VectorBitmapShadow : ShadowLegacyBitmap() {
    companion object {
        @JvmStatic
        @Implementation
        fun createBitmap(display: DisplayMetrics?, width: Int, height: Int, config: Bitmap.Config, hasAlpha: Boolean,
            colorSpace: ColorSpace?): Bitmap = Bitmap.createBitmap(width, height, config, hasAlpha, colorSpace ?: ColorSpace.get(ColorSpace.Named.SRGB))
    }
}
