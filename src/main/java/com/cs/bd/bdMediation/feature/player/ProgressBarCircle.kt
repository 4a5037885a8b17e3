/*
 * Returns a draw block that paints a solid white circle of the given radius, centered in the
 * canvas.
 */
package com.cs.bd.bdMediation.feature.player

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

internal fun ProgressBarCircle(radius: Float): DrawScope.() -> Unit = {
    drawCircle(
        color = Color.White,
        radius = radius,
    )
}
