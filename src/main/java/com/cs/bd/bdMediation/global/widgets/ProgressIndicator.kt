/*
 * Draws a horizontal progress bar on a Canvas as two stacked lines, each as thick as the canvas is
 * tall: a full-width background track, then a foreground segment from 0 up to the clamped
 * progress. Both go through drawLinearIndicator, which turns fractions into x positions, mirrors
 * them for right-to-left layouts, and pulls Round or Square caps inward so they stay on the
 * canvas.
 */
package com.cs.bd.bdMediation.global.widgets

import androidx.annotation.FloatRange
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.abs

/**
 * 自定义线性进度条。
 *
 * @param progress 当前进度，范围 0f 到 1f
 * @param color 进度条颜色
 * @param backgroundColor 背景颜色
 * @param strokeCap 进度条线段 两端样式：StrokeCap.Butt-平直切割，StrokeCap.Round-圆角，StrokeCap.Square-平直+屏幕端点会有一个方块
 *
 */
@Composable
fun CustomLinearProgressIndicator(
    @FloatRange(from = 0.0, to = 1.0) progress: Float,
    modifier: Modifier,
    color: Color,
    backgroundColor: Color,
    strokeCap: StrokeCap = StrokeCap.Butt
) {

    // Out-of-range input is clamped rather than rejected, so 1.3 draws as full and -0.2 draws as
    // empty.
    val progressFraction = progress.coerceIn(0f, 1f)

    // The background is drawn first so the progress segment paints on top of it.
    Canvas(modifier){
        val thickness = size.height    // 进度条的厚度

        // 背景
        drawLinearIndicatorBackground(
            color = backgroundColor,
            strokeWidth = thickness,
            strokeCap = strokeCap
        )

        // 进度条
        drawLinearIndicator(
            startFraction = 0f,
            endFraction = progressFraction,
            color = color,
            strokeWidth = thickness,
            strokeCap = strokeCap
        )
    }

}

/**
 * The fractions are shares of the canvas width. The else branch passes no cap, so it draws with
 * drawLine's default cap.
 */
private fun DrawScope.drawLinearIndicator(startFraction: Float, endFraction: Float,color: Color, strokeWidth: Float,strokeCap: StrokeCap) {
    // 线宽的一半
    val diameterOffset = strokeWidth / 2

    val progressPathWidth = size.width          // 进度条长度（宽度）
    val progressPathHeight = size.height        // 进度条宽度（高度）

    // A line centred vertically, with a stroke equal to the height, fills the canvas from top to
    // bottom.
    val progressLineY = (progressPathHeight) / 2

    // 非平直线头且高度不超过宽度时，线头会超出画布，需要收缩绘制范围
    val isOutCanvasRange = (strokeCap != StrokeCap.Butt && progressPathHeight <= progressPathWidth)
    val isLayoutDirectionRtl = layoutDirection == LayoutDirection.Rtl

    // 进度条头距离进度path的起始点(从0) 偏移比例，RTL 时从右侧开始
    val progressOffsetStart = if (isLayoutDirectionRtl) 1f - endFraction else startFraction
    // In right-to-left layouts the span is mirrored. For example, start 0 and end 0.3 become
    // offsets 0.7 to 1.0, so the bar grows from the right edge.
    val progressOffsetEnd = if (isLayoutDirectionRtl) 1f - startFraction else endFraction

    val progressStart = progressPathWidth * progressOffsetStart
    val progressEnd = progressPathWidth * progressOffsetEnd

    //如果线头超出画布
    if (isOutCanvasRange) {
        // 收缩需要绘制的范围，使线头留在画布内
        val drawRange = diameterOffset..(progressPathWidth - diameterOffset)
        // The cap extends half the stroke beyond each endpoint. With width 200 and stroke 20 the
        // range is 10..190, so x = 0 moves to 10 and the cap ends exactly at the edge.
        val startDrawX = progressStart.coerceIn(drawRange)
        val endDrawX = progressEnd.coerceIn(drawRange)
        // 1.如果要绘制
        if (abs(endFraction - startFraction) > 0) {
            // This line is only drawn when the fractions differ, so zero progress draws nothing in
            // this branch.
            drawLine(
                color = color,
                start = Offset(startDrawX, progressLineY),
                end = Offset(endDrawX, progressLineY),
                strokeWidth = strokeWidth,
                cap = strokeCap
            )
        }

    } else {
        // 平直线头 或 高度大于宽度时，以平直线头直接绘制
        drawLine(
            color = color,
            start = Offset(progressStart, progressLineY),
            end = Offset(progressEnd, progressLineY),
            strokeWidth = strokeWidth
        )

    }


}

/**
 * The track uses the same path as the progress segment with the span 0..1, so both get the same
 * edge clamping and RTL handling.
 */
private fun DrawScope.drawLinearIndicatorBackground(color: Color, strokeWidth: Float, strokeCap: StrokeCap) {
    drawLinearIndicator(
        startFraction = 0f,
        endFraction = 1f,
        color = color,
        strokeWidth = strokeWidth,
        strokeCap = strokeCap
    )
}
