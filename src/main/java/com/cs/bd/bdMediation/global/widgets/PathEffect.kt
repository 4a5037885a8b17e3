/*
 * Draws one vertical dashed line down the left edge (x = 0) of its canvas, in white at 20%
 * opacity.
 */
package com.cs.bd.bdMediation.global.widgets

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect

@Composable
fun DashLine(modifier: Modifier = Modifier) {
    // Uses dashes 10px long with 10px gaps, starting at phase 0. For example, a canvas 100px tall
    // gets five dashes.
    val pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
    // The size comes only from the modifier. If the height is zero, nothing is drawn.
    Canvas(modifier) {
        drawLine(
            color = Color.White.copy(alpha = 0.2f),
            Offset(0f, 0f),
            Offset(0f, size.height),
            pathEffect = pathEffect
        )
    }
}
