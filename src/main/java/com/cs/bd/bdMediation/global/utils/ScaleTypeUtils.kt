/*
 * Computes the centered crop region inside a source of a given size whose width-to-height ratio
 * matches the container's.
 */
package com.cs.bd.bdMediation.global.utils

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

object ScaleTypeUtils {

    fun centerCrop(
        containerRatio: Float,
        src: IntSize,
    ): Pair<IntSize, IntOffset> {
        val srcRatio = src.width.toFloat() / src.height

        var dstWidth: Int
        var dstHeight: Int
        var dstOffsetX = 0
        var dstOffsetY = 0

        // A container narrower than the source keeps the full height and trims the sides;
        // otherwise it keeps the full width and trims top and bottom. For example, ratio 1.0 on a
        // 200×100 source gives size 100×100 at offset (50, 0).
        if (containerRatio < srcRatio) {
            dstWidth = (containerRatio * src.height).toInt()
            dstHeight = src.height
            dstOffsetX = (src.width - dstWidth) / 2
        } else {
            dstWidth = src.width
            dstHeight = (src.width / containerRatio).toInt()
            dstOffsetY = (src.height - dstHeight) / 2
        }
        return IntSize(dstWidth, dstHeight) to IntOffset(dstOffsetX, dstOffsetY)
    }
}
