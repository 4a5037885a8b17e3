/*
 * Draws a rounded-rectangle border around any composable content, with a second stroke over it
 * that traces a fraction of the border's length to show progress. RoundedBorderProgress caches a
 * drawWithContent modifier keyed on its drawing inputs and passes it, together with isEnable, to
 * conditional on a Box. The drawing builds one outline path, strokes all of it in the border
 * colour, then measures it and strokes its leading segment in the progress colour.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.player.components

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cs.bd.bdMediation.global.ext.conditional

@Preview
@Composable
private fun PreviewRoundedBorderProgress() {
    RoundedBorderProgress(
        modifier = Modifier,
        progress = 0.5f,
        borderColor = Color.Gray,
        progressColor = Color.Blue,
        borderWidth = 8.dp,
        cornerRadius = 16.dp,
        content = {}
    )
}

/**
 * 圆边框的进度条
 *
 * @param modifier Modifier
 * @param isEnable Boolean 是否绘制进度边框
 * @param progress Float 0.0-1.0
 * @param borderColor Color 边框颜色
 * @param progressColor Color 进度条颜色
 * @param borderWidth Dp 边框宽度
 * @param cornerRadius Dp 圆角
 */
@Composable
fun RoundedBorderProgress(
    modifier: Modifier = Modifier,
    isEnable: Boolean = true,
    progress: Float,
    borderColor: Color = Color.Gray,
    progressColor: Color = Color.Blue,
    borderWidth: Dp = 4.dp,
    cornerRadius: Dp = 16.dp,
    content: @Composable () -> Unit,
) {
    // The modifier is rebuilt only when one of these drawing inputs changes; isEnable is not a key
    // because it only goes to conditional below.
    val progressModifier = remember(
        progress,
        borderColor,
        progressColor,
        borderWidth,
        cornerRadius
    ) {
        Modifier.drawWithContent {
            // Content is drawn first, so both strokes paint over it.
            drawContent()

            val cornerRadiusPx = cornerRadius.toPx()
            val borderWidthPx = borderWidth.toPx()
            val width = size.width
            val height = size.height

            val path = Path().apply {
                // The stroke is centred on the path, so the rect is inset by half its width. Width
                // and height are swapped here because the rotation and shift below map the rect
                // back onto the box: in a 100x60 box with a 4px stroke, x 2..58 and y 2..98 become
                // x 2..98 and y 2..58.
                addRoundRect(
                    RoundRect(
                        left = borderWidthPx / 2,
                        top = borderWidthPx / 2,
                        right = height - borderWidthPx / 2,
                        bottom = width - borderWidthPx / 2,
                        topLeftCornerRadius = CornerRadius(cornerRadiusPx),
                        topRightCornerRadius = CornerRadius(cornerRadiusPx),
                        bottomLeftCornerRadius = CornerRadius(cornerRadiusPx),
                        bottomRightCornerRadius = CornerRadius(cornerRadiusPx)
                    )
                )
            }

            // Rotating 90° sends (x, y) to (-y, x), and the shift by width then gives (width - y,
            // x). The outline keeps its shape, but its starting point moves, which sets where the
            // progress stroke begins.
            val rotate = Matrix().apply {
                rotateZ(90f)
            }
            path.transform(rotate)

            val translate = Matrix().apply { translate(width,0f,0f) }
            path.transform(translate)

            // 绘制边框
            drawPath(
                path = path,
                color = borderColor,
                style = Stroke(width = borderWidthPx, cap = StrokeCap.Round)
            )

            // 绘制进度条
            val pathMeasure = PathMeasure().apply { setPath(path, true) }
            val pathLength = pathMeasure.length
            // Progress is clamped to the range 0 to 1, so the segment never runs past the path;
            // 0.5 on a 300px outline gives 150px.
            val progressLength = pathLength * progress.coerceIn(0f, 1f)

            val progressPath = Path()
            // This copies the outline from its start up to progressLength, beginning with a
            // move-to.
            pathMeasure.getSegment(0f, progressLength, progressPath, true)

            drawPath(
                path = progressPath,
                color = progressColor,
                style = Stroke(width = borderWidthPx, cap = StrokeCap.Round)
            )
        }
    }
    Box(
        modifier = modifier.conditional(isEnable) { progressModifier },
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}
