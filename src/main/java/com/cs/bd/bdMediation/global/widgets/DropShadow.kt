/*
 * Draws the shadow in drawBehind, so it sits under the content. It builds the shape's outline at
 * the grown size and paints it with a blur mask filter. It then shifts the outline so the grown
 * shape stays centred on the content, plus the offsets.
 */
package com.cs.bd.bdMediation.global.widgets

import android.graphics.BlurMaskFilter
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Draws a blurred shadow of [shape] behind the content: grown by [spread] on every side, moved by
 * [offsetX]/[offsetY] and blurred over [radius].
 */
fun Modifier.dropShadow(
    shape: Shape,
    color: Color = Color.Black.copy(alpha = 0.25f),
    radius: Dp = 4.dp,
    spread: Dp = 0.dp,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp,
): Modifier = drawBehind {
    val spreadPx = spread.toPx()
    // Example: 100×40 px content with spread 4 px gives 108×48.
    val shadowSize = Size(size.width + spreadPx * 2, size.height + spreadPx * 2)
    // A negative spread can shrink the shadow to nothing; nothing is drawn then.
    if (shadowSize.width <= 0f || shadowSize.height <= 0f) return@drawBehind
    val outline = shape.createOutline(shadowSize, layoutDirection, this)
    val paint = Paint().apply {
        this.color = color
        // A zero radius adds no mask filter, leaving a hard-edged shadow.
        if (radius.toPx() > 0f) {
            asFrameworkPaint().maskFilter = BlurMaskFilter(radius.toPx(), BlurMaskFilter.Blur.NORMAL)
        }
    }
    drawIntoCanvas { canvas ->
        canvas.save()
        // Moving back by spreadPx centres the grown outline; spread 4 px with offsetY 2 px
        // translates by (-4, -2).
        canvas.translate(offsetX.toPx() - spreadPx, offsetY.toPx() - spreadPx)
        canvas.drawOutline(outline, paint)
        // Restores the canvas so the translation doesn't reach later drawing.
        canvas.restore()
    }
}
