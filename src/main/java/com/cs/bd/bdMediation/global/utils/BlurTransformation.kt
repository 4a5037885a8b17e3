/*
 * Blurs a bitmap in four steps: downscale it, copy its pixels into an Int array, run three
 * horizontal-then-vertical box passes, and write the result into a new ARGB_8888 bitmap. The
 * output keeps the downscaled size.
 */
package com.cs.bd.bdMediation.global.utils

import android.graphics.Bitmap
import coil3.size.Size
import coil3.transform.Transformation
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Blurs the loaded bitmap (for Android versions without Modifier.blur). The image is first scaled
 * down by [sampling], then box-blurred three times with [radius] pixels, which approximates a
 * gaussian blur.
 */
class BlurTransformation(
    private val radius: Int,
    private val sampling: Float = 1f
) : Transformation() {

    /**
     * Both parameters are part of the key, so different blur settings are cached apart.
     */
    override val cacheKey: String = "${BlurTransformation::class.java.name}-$radius-$sampling"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        // Example: 1080 px wide with sampling 4 gives 270; max(1, …) keeps tiny images at least 1
        // px.
        val w = max(1, (input.width / sampling).roundToInt())
        val h = max(1, (input.height / sampling).roundToInt())
        val scaled = Bitmap.createScaledBitmap(input, w, h, true)
        // The radius is scaled like the image: radius 20 with sampling 4 gives 5, while radius 1
        // with sampling 4 rounds 0.25 to 0 and returns the scaled image unblurred.
        val r = max(0, (radius / sampling).roundToInt())
        if (r == 0) return scaled
        val pixels = IntArray(w * h)
        scaled.getPixels(pixels, 0, w, 0, 0, w, h)
        val tmp = IntArray(w * h)
        // Each round goes pixels→tmp horizontally and then tmp→pixels vertically, so the result
        // always ends in pixels.
        repeat(3) {
            boxBlur(pixels, tmp, w, h, r, horizontal = true)
            boxBlur(tmp, pixels, w, h, r, horizontal = false)
        }
        val out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        out.setPixels(pixels, 0, w, 0, 0, w, h)
        return out
    }

    /**
     * Each output pixel is the average of the window i-r..i+r along its row or column, clipped at
     * the edges. With r = 2 at i = 0 only three pixels are averaged (n = 3).
     */
    private fun boxBlur(src: IntArray, dst: IntArray, w: Int, h: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) h else w
        val len = if (horizontal) w else h
        for (line in 0 until lines) {
            for (i in 0 until len) {
                var a = 0; var red = 0; var g = 0; var b = 0
                val from = max(0, i - r)
                val to = min(len - 1, i + r)
                for (k in from..to) {
                    val p = src[if (horizontal) line * w + k else k * w + line]
                    // ushr keeps alpha unsigned; each channel sum is at most 255·(2r+1).
                    a += p ushr 24; red += (p shr 16) and 0xFF; g += (p shr 8) and 0xFF; b += p and 0xFF
                }
                val n = to - from + 1
                dst[if (horizontal) line * w + i else i * w + line] =
                    ((a / n) shl 24) or ((red / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }
}
