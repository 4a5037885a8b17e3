/*
 * Draws a blurred, offset copy of a shape behind composable content. Each draw builds a new paint
 * in the shadow colour with a blur mask, turns the shape into an outline for the current size and
 * layout direction, draws that outline shifted by the offset, then draws the content on top.
 */
package com.cs.bd.bdMediation.global.compose

import android.graphics.BlurMaskFilter
import androidx.compose.ui.draw.DrawModifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/**
 * A shadowing modifier for Jetpack Compose.
 *
 */
internal class ShadowModifier(
    val shadow: Shadow,
    val shape: Shape
) : DrawModifier {

    /**
     * Convert blur radius to blur sigma.
     *
     * @param radius Blur radius in pixels.
     * @param shadow Whether the conversion is applied.
     *
     * @return Blur sigma.
     */
    private fun convertRadiusToSigma(radius: Float, shadow: Boolean = true): Float {
        // With conversion on, a radius of 10 becomes 10 × 0.57735 + 0.5, about 6.27; with it off,
        // the radius passes through unchanged.
        return if (shadow) {
            (radius * 0.57735 + 0.5).toFloat()
        } else {
            radius
        }
    }


    private fun Canvas.drawWithOffset(offset: Offset, block: Canvas.() -> Unit) {
        // Saving before the translate and restoring after it keeps the offset from moving the
        // content drawn later.
        save()
        translate(offset.x, offset.y)
        block()
        restore()
    }

    override fun ContentDrawScope.draw() {
        val canvas = drawContext.canvas

        val paint = Paint()
        paint.color = shadow.color

        val frameworkPaint = paint.asFrameworkPaint()
        // The blur mask filter can only be set on the framework paint, so it is set there.
        frameworkPaint.maskFilter = BlurMaskFilter(
            convertRadiusToSigma(shadow.blurRadius), BlurMaskFilter.Blur.NORMAL
        )

        val outline = shape.createOutline(size, layoutDirection, this)

        canvas.drawWithOffset(shadow.offset) {
            // A rounded outline has to become a path before it can be drawn; a generic outline
            // already carries one.
            when (outline) {
                is Outline.Rectangle -> drawRect(outline.rect, paint)
                is Outline.Rounded -> {
                    val path = Path()
                    path.addRoundRect(outline.roundRect)
                    drawPath(path, paint)
                }
                is Outline.Generic -> {
                    drawPath(outline.path, paint)
                }
            }
        }
        // Content is drawn last so that it sits above the shadow.
        drawContent()
    }
}
