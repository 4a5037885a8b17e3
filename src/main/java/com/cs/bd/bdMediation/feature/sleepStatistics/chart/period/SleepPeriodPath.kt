/*
 * Builds the outline for a sleep period bar in local coordinates, plus a preview of a gradient
 * stroke. drawSleepPeriodPath traces the outline clockwise from the top-left corner with
 * alternating arcs and lines. UP and DOWN neighbour types choose between outward flares and inward
 * rounded corners. Flares add up to one radius above and below the bar, which changes its total
 * height. The private preview only strokes a line on a canvas and does not use the path.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.chart.period

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlin.math.min

/**
 * Preview-only sample: a 20px butt-capped stroke from y=200 to y=600, with a vertical gradient
 * running from red at the bottom (startY=600) to blue at the top.
 */
@Preview
@Composable
private fun Brush() {
    Canvas(modifier = Modifier.size(400.dp)) {
        val path = Path()
        path.moveTo(100f, 200f)
        path.lineTo(100f, 600f)
        drawPath(
            path = path,
            brush = Brush.verticalGradient(
                colors = listOf(Color.Red, Color.Blue),
                startY = 600f,
                endY = 200f
            ),
            style = Stroke(
                width = 20f,
                cap = StrokeCap.Butt,
                join = StrokeJoin.Round
            )
        )
    }
}

/**
 * Builds the outline of a sleep period bar. Corners on the side of an [PeriodType.UP] or
 * [PeriodType.DOWN] neighbour curve outwards, the others are rounded inwards.
 */
fun drawSleepPeriodPath(
    width: Float, barHeight: Float, leftType: PeriodType, rightType: PeriodType, periodRadius: Float
): Path {
    val path = Path()
    // Radius is capped at half the width so the two corner arcs on one edge cannot overlap
    // horizontally; e.g. width 40 with periodRadius 30 gives r=20.
    val r = min(width / 2, periodRadius)

    // Any UP neighbour moves the whole top edge down by r to make room for an upward flare, so
    // both top corners share one top edge.
    val shiftYStart = if (leftType == PeriodType.UP || rightType == PeriodType.UP) {
        r
    } else {
        0f
    }

    // Likewise any DOWN neighbour reserves r below the bar, so the flat body always spans y from
    // shiftYStart to totalH - shiftYEnd, exactly barHeight tall.
    val shiftYEnd = if (leftType == PeriodType.DOWN || rightType == PeriodType.DOWN) {
        r
    } else {
        0f
    }
    // Example: barHeight 100, r 20, left UP and right DOWN give totalH 140 and a body from y=20 to
    // y=120.
    val totalH = barHeight + shiftYStart + shiftYEnd

    path.apply {
        reset()

        // Upward flare on a circle centred at (r, 0), curving from (0, 0) down to (r, r), which
        // lies on the top edge because shiftYStart is r here.
        if (leftType == PeriodType.UP) {
            arcTo(
                rect = Rect(left = 0f, top = -r, right = 0f + r * 2, bottom = -r + r * 2),
                startAngleDegrees = 180f,
                sweepAngleDegrees = -90f,
                forceMoveTo = false
            )
        } else {
            // Inward corner centred at (r, shiftYStart + r), running from the left side up to (r,
            // shiftYStart).
            arcTo(
                rect = Rect(
                    left = 0f,
                    top = 0f + shiftYStart,
                    right = 0f + r * 2,
                    bottom = 0f + r * 2 + shiftYStart
                ),
                startAngleDegrees = 180f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )
        }


        lineTo(width - r, shiftYStart)

        // Mirror of the left flare, from (width - r, r) up to (width, 0).
        if (rightType == PeriodType.UP) {
            arcTo(
                rect = Rect(
                    left = width - r * 2, top = -r,
                    right = width, bottom = -r + r * 2
                ),
                startAngleDegrees = 90f,
                sweepAngleDegrees = -90f,
                forceMoveTo = false
            )

        } else {
            arcTo(
                rect = Rect(
                    left = width - r * 2,
                    top = 0f + shiftYStart,
                    right = width,
                    bottom = 0f + r * 2 + shiftYStart
                ),
                startAngleDegrees = 270f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )
        }


        // With a DOWN flare the right side runs down to totalH, where the flare arc begins;
        // otherwise it stops r above the bottom edge to leave room for the rounded corner.
        lineTo(
            width, if (rightType == PeriodType.DOWN) {
                totalH
            } else {
                totalH - shiftYEnd - r
            }
        )

        // Flare centred at (width - r, totalH), curving from (width, totalH) back in to (width -
        // r, totalH - r), which is the bottom edge.
        if (rightType == PeriodType.DOWN) {
            arcTo(
                rect = Rect(
                    left = width - r * 2,
                    top = totalH - r,
                    right = width,
                    bottom = totalH + r
                ),
                startAngleDegrees = 0f,
                sweepAngleDegrees = -90f,
                forceMoveTo = false
            )
        } else {
            arcTo(
                rect = Rect(
                    left = width - r * 2,
                    top = totalH - shiftYEnd - r * 2,
                    right = width,
                    bottom = totalH - shiftYEnd
                ),
                startAngleDegrees = 0f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )
        }


        // Both branches yield the same y because shiftYEnd equals r whenever rightType is DOWN, so
        // the bottom edge is always at totalH - shiftYEnd.
        lineTo(
            r, if (rightType == PeriodType.DOWN) {
                totalH - r
            } else {
                totalH - shiftYEnd
            }
        )

        // Downward flare from (r, totalH - r) out to the lower-left point (0, totalH).
        if (leftType == PeriodType.DOWN) {
            arcTo(
                rect = Rect(
                    left = 0f,
                    top = totalH - r,
                    right = r * 2,
                    bottom = totalH + r
                ),
                startAngleDegrees = 270f,
                sweepAngleDegrees = -90f,
                forceMoveTo = false
            )
        } else {
            arcTo(
                rect = Rect(
                    left = 0f,
                    top = totalH - shiftYEnd - r * 2,
                    right = r * 2,
                    bottom = totalH - shiftYEnd
                ),
                startAngleDegrees = 90f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )
        }


        // Ends where the outline began: at (0, 0) after an upward flare, otherwise at the top of
        // the inward corner, (0, shiftYStart + r).
        lineTo(
            0f, if (leftType == PeriodType.UP) {
                0f
            } else {
                shiftYStart + r
            }
        )
    }

    return path
}
