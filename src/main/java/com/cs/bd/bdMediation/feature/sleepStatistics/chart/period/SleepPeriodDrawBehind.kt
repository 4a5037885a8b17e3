/*
 * Draws one day's sleep path as a draw-behind callback. On every draw pass it converts the stored
 * start ratio to pixels using the current width and halves the line thickness. It then passes
 * these values to drawSleepPath with the stored stroke and sizes.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.chart.period

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepDayData

private class SleepPeriodDrawBehind(
    private val startRatio: Float,
    private val roundedCornerStroke: Stroke,
    private val sleepData: SleepDayData,
    private val realWidth: Float,
    private val barHeightPx: Float,
    private val radiusPx: Float
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val currentSize = drawScope.size
        // Converted inside drawScope so the current density applies.
        val lineThicknessHalf = with(drawScope) { lineThickness.toPx() } / 2
        // Example: a width of 400 px and a startRatio of 0.1 start the path at 40 px.
        val startXPx = drawScope.size.width * startRatio
        drawScope.drawSleepPath(
            roundedCornerStroke = roundedCornerStroke,
            currentSize = currentSize,
            sleepData = sleepData,
            startOffsetPx = startXPx,
            realWidth = realWidth,
            barHeightPx = barHeightPx,
            lineThicknessHalf = lineThicknessHalf,
            radiusPx = radiusPx
        )
    }
}
