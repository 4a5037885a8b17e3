/*
 * Draws a sleep summary card with a ring chart, a center label and a column of bedtime and wake
 * time indicators. SleepRateChart lays out the card and hands each time, with its signed delta, to
 * SleepTimeIndicator. SleepTimeIndicator turns the sign of the delta into an "early" or "later"
 * label. When shortSleep is set, the score is forced to 0, so the ring shows only its faint
 * background track. In that case the center shows two message strings instead of the number.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.chart

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.DrawableIds
import app.resources.StringResources
import com.cs.bd.bdMediation.ui.theme.Color_1A4F6CFF
import com.cs.bd.bdMediation.ui.theme.Color_FF1D1E28
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF
import com.cs.bd.bdMediation.ui.theme.Color_FF869AFF
import com.cs.bd.bdMediation.ui.theme.Color_FF96A7FF
import kotlin.math.abs
import kotlin.random.Random

/**
 * The fixed seed 44 makes every preview render the same score. Both deltas are negative, so both
 * indicators take the early branch.
 */
@Preview
@Composable
private fun Preview(){
    SleepRateChart(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(200.dp),
        score = Random(44).nextInt(100),
        sleepTime = "20:00",
        wakeUpTime = "08:00",
        sleepDelta = -7f,
        wakeUpDelta = -7f
    )
}

/**
 * The score is read as a percentage of a full turn, so it is meant to lie in 0..100. For example,
 * 50 gives a 180° sweep and 75 gives 270°. A null delta is still shown, as "--" inside the "later"
 * label.
 */
@Composable
fun SleepRateChart(
    modifier: Modifier = Modifier,
    shortSleep: Boolean = false,
    score: Int,
    sleepTime: String,
    wakeUpTime: String,
    sleepDelta: Float?,
    wakeUpDelta: Float?,
) {
    // Shadows the parameter so every later use, both the sweep and the center number, sees 0 for
    // short sleep.
    val score = if (shortSleep) 0 else score
    Box(
        modifier = modifier
            .height(200.dp)
            .fillMaxWidth()
            .background(
                Color_FF1D1E28,
                shape = RoundedCornerShape(24.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
        ) {
            Box(contentAlignment = Alignment.Center) {
                // Both arcs share one oval, so the gradient arc is drawn over the full background
                // ring. The vertical gradient spans the canvas height, so a point's color depends
                // on its height, not on how far along the sweep it lies. For example, score 75
                // starts at 12 o'clock and runs clockwise to 9 o'clock.
                Canvas(modifier = Modifier.size(136.dp)) {
                    val strokeWidth = 12.dp
                    // The stroke is centered on the arc path, so the oval is inset by half the
                    // stroke to keep the ring inside the 136dp canvas. A 12dp stroke gives topLeft
                    // 6dp and a 124dp oval, whose stroke then covers exactly 0..136dp.
                    val halfStrokeWidth = strokeWidth / 2
                    // 计算圆弧的总角度
                    val sweepAngle = 360f * score / 100

                    // 绘制背景弧
                    drawArc(
                        color = Color.White.copy(0.05f),
                        startAngle = 0f,
                        sweepAngle = 360f,
                        useCenter = false,
                        topLeft = Offset(halfStrokeWidth.toPx(), halfStrokeWidth.toPx()),
                        size = Size(
                            this.size.width - strokeWidth.toPx(),
                            this.size.height - strokeWidth.toPx()
                        ),
                        style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round)
                    )

                    // 创建线性渐变
                    val gradient = Brush.verticalGradient(
                        colors = listOf(
                            Color_FF96A7FF,
                            Color_FF4F6CFF
                        ),
                    )

                    // 绘制渐变圆弧
                    drawArc(
                        brush = gradient,
                        startAngle = -90f,  // 从正上方开始
                        sweepAngle = sweepAngle,
                        useCenter = false,
                        topLeft = Offset(halfStrokeWidth.toPx(), halfStrokeWidth.toPx()),
                        size = Size(
                            this.size.width - strokeWidth.toPx(),
                            this.size.height - strokeWidth.toPx()
                        ),
                        style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round)
                    )
                }
                // Placed after the Canvas in the centered Box, so this text is drawn on top of the
                // ring's middle.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    if (shortSleep) {
                        Text(
                            text = stringResource(StringResources.sl_statistic_Score_short_1),
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        Text(
                            text = stringResource(StringResources.sl_statistic_Score_short_2),
                            color = Color.White,
                            fontSize = 13.sp,
                        )
                    } else {
                        // Only reached when shortSleep is false, so this is the caller's score
                        // unchanged.
                        Text(
                            text = score.toString(),
                            color = Color.White,
                            fontSize = 42.sp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 49.22.sp
                        )
                        Text(
                            text = stringResource(StringResources.sl_statistic_Day_Score),
                            color = Color.White,
                            fontSize = 13.sp,
                            lineHeight = 18.24.sp
                        )
                    }
                }
            }
            // The indicators stack to the right of the ring, starting 28dp from its edge.
            Column(
                modifier = Modifier.padding(start = 28.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Both indicators use the same delta pill colors. Only the icon, time, title and
                // delta differ.
                SleepTimeIndicator(
                    DrawableIds.ic_moon,
                    sleepTime,
                    stringResource(StringResources.sl_statistic_Score_sleep),
                    sleepDelta,
                    deltaTextColor = Color_FF869AFF,
                    deltaBackgroundColor = Color_1A4F6CFF
                )
                Spacer(modifier = Modifier.height(21.dp))
                SleepTimeIndicator(
                    DrawableIds.ic_sun_yellow,
                    wakeUpTime,
                    stringResource(StringResources.sl_statistic_Score_wakeup),
                    wakeUpDelta,
                    deltaTextColor = Color_FF869AFF,
                    deltaBackgroundColor = Color_1A4F6CFF
                )
            }
        }
    }
}

/**
 * Stacks three children in one top-start Box and places them with padding alone. The 36dp icon
 * sits at the corner, and the title and time column starts 48dp in, leaving a 12dp gap. The delta
 * pill starts 40dp down, below the icon.
 */
@Composable
private fun SleepTimeIndicator(
    resId: Int,
    time: String,
    title: String,
    delta: Float?,
    deltaTextColor: Color,
    deltaBackgroundColor: Color
) {
    // Keeps one decimal of the absolute amount in the default locale, so -7f becomes "7.0". A null
    // delta becomes "--".
    val deltaStr = delta?.let { "%.1f".format(abs(it)) } ?: "--"
    // Only a strictly negative delta chooses the early string. Zero, positive and null deltas all
    // use the later string. For example, -7f formats "7.0" into the early template, while null
    // puts "--" into the later one.
    val deltaText = if (delta != null && delta < 0) {
        // 早
        stringResource(StringResources.sl_statistic_Day_ScoreEarly).format(deltaStr)
    } else {
        // 晚
        stringResource(StringResources.sl_statistic_Day_ScoreLater).format(deltaStr)
    }
    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        // The icon is decorative, so it has no content description.
        Image(
            modifier = Modifier.size(36.dp),
            painter = painterResource(resId),
            contentDescription = null
        )
        Column(
            modifier = Modifier.padding(start = 48.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = Color.White.copy(0.7f),
                fontSize = 11.sp
            )
            Text(
                text = time,
                color = Color.White,
                fontSize = 20.sp
            )
        }
        // The padding before background pushes the pill 40dp down, and the padding after it spaces
        // the text inside the rounded background.
        Text(
            modifier = Modifier
                .padding(top = 40.dp)
                .background(deltaBackgroundColor, shape = RoundedCornerShape(20.dp))
                .padding(horizontal = 8.dp, vertical = 2.dp),
            text = deltaText,
            color = deltaTextColor,
            fontSize = 10.sp,
        )
    }
}
