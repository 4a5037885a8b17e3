/*
 * Draws a sleep summary card with a ring chart on the left and one row per sleep type on the
 * right, each row showing that type's duration and percentage. SleepDonutChart asks the SleepData
 * for a Duration per SleepType and turns the durations into shares of the total. It passes those
 * shares to DonutChart with one ring color per type, both in SleepType.entries order, so arc index
 * and row index always refer to the same type. When needUnlock is true, the rows hide durations
 * behind a placeholder and drop the percentage badge, while the ring is still drawn from the real
 * shares.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.chart

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepData
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepDayData
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepType
import com.cs.bd.bdMediation.ui.theme.Color_334F6CFF
import com.cs.bd.bdMediation.ui.theme.Color_FF1D1E28
import com.cs.bd.bdMediation.ui.theme.Color_FF3533A2
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF
import com.cs.bd.bdMediation.ui.theme.Color_FF63D2FE
import com.cs.bd.bdMediation.ui.theme.Color_FF788EFF

import app.resources.DrawableIds
import app.resources.StringResources

import java.time.Duration

import kotlin.math.roundToInt

@Preview
@Composable
private fun Preview() {
    DemoDonutChart()
}

@Composable
internal fun DemoDonutChart() {
    // Renders the card with generated SleepDayData and values visible, at a fixed 172.dp height so
    // the preview has a concrete size.
    SleepDonutChart(
        modifier = Modifier
            .fillMaxWidth()
            .height(172.dp),
        sleepData = SleepDayData.random(),
        needUnlock = false,
    )
}

/**
 * Draws each ratio as one arc, laid end to end around a ring, and takes its color from the same
 * index in colorList, so colorList needs at least as many entries as ratios. Ratios summing to 1
 * close the ring, and smaller sums leave a gap before the top.
 */
@Composable
fun DonutChart(
    modifier: Modifier = Modifier,
    ratios: List<Float>,
    colorList: List<Color>,
) {
    Canvas(modifier) {
        val strokeWidth = 17.dp.toPx()
        // In Compose, 0 degrees points to 3 o'clock and angles grow clockwise, so -90 starts the
        // first arc at 12 o'clock and later arcs follow clockwise.
        var startAngle = -90f

        ratios.forEachIndexed { index, ratio ->
            val sweepAngle = 360 * ratio
            // The stroke is centered on the arc's path, so the oval is inset by half the stroke
            // and shrunk by a full stroke to keep the band inside the canvas; for a 100px canvas
            // and 20px stroke, the oval sits at (10,10) with size 80x80 and the band spans 0 to
            // 100.
            drawArc(
                color = colorList[index],
                startAngle = startAngle,
                sweepAngle = sweepAngle,
                useCenter = false,
                topLeft = Offset(strokeWidth / 2, strokeWidth / 2),
                size = Size(
                    size.width - strokeWidth,
                    size.height - strokeWidth
                ),
                style = Stroke(
                    width = strokeWidth,
                    cap = StrokeCap.Butt
                )
            )
            // Each arc begins where the previous one ended: a first ratio of 0.25 sweeps 90
            // degrees, from -90 to 0, and the next arc starts at 0.
            startAngle += sweepAngle
        }
    }
}

@Composable
fun SleepDonutChart(
    modifier: Modifier = Modifier,
    sleepData: SleepData,
    needUnlock: Boolean = false,
) {

    // This order fixes the order of arcs, colors and rows alike.
    val typeList = SleepType.entries.toList()

    val durationList = typeList.map { sleepData.getSleepDurationByType(it) }
    // Share of each sleep type in the total sleep time (0 when nothing was recorded)
    val ratioList = durationList.map { it.toMinutes() / 60f }.let { hourList ->
        val hourTotal = hourList.sum()
        // Example: 120, 240 and 120 minutes give hours 2, 4 and 2, a total of 8, and shares of
        // 0.25, 0.5 and 0.25. Dividing by 60 does not change the proportions, but toMinutes drops
        // any leftover seconds first.
        hourList.map { hours ->
            if (hourTotal > 0) hours / hourTotal else 0f
        }
    }

    // The background covers the full width. The vertical padding comes next, and then the content
    // is centered and limited to 82.5% of the width that is left.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = Color_FF1D1E28,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(vertical = 36.dp)
            .wrapContentWidth(Alignment.CenterHorizontally)
            .fillMaxWidth(0.825f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The width fraction is taken from the Row's maximum width, and aspectRatio(1f) makes the
        // canvas square so the ring is a circle, not an oval.
        DonutChart(
            modifier = Modifier
                .fillMaxWidth(0.303f)
                .aspectRatio(1f),
            ratios = ratioList,
            colorList = typeList.map { sleepType ->
                sleepType.ringColor()
            }
        )

        Spacer(modifier = Modifier.fillMaxWidth(0.1091f))

        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The index reads durationList and ratioList, which were built from typeList in the
            // same order.
            typeList.forEachIndexed { index, type ->

                SleepStateItem(
                    name = stringResource(type.titleId),
                    indicatorResId = type.indicatorResId(),
                    ratioBackgroundColor = ratioBackgroundColor(),
                    ratioTextColor = ratioTextColor(),
                    duration = durationList[index],
                    ratio = ratioList[index],
                    needUnlock = needUnlock
                )
            }
        }

    }
}

/**
 * Lays out one row: a colored dot, the type name, the duration right-aligned in the remaining
 * space, and a fixed-size percentage badge.
 */
@Composable
private fun SleepStateItem(
    name : String,
    indicatorResId : Int,
    ratioBackgroundColor : Color,
    ratioTextColor : Color,
    duration : Duration,
    ratio : Float,
    needUnlock: Boolean,
) {
    Row(
        modifier = Modifier.height(22.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(indicatorResId),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 8.dp)
                .size(8.dp)
        )

        Text(
            text = name,
            color = Color.White.copy(alpha = 0.65f),
            fontSize = 12.sp,
        )

        // weight(1f) gives this text all space left after the dot, name and badge, and
        // TextAlign.End pushes the figures against the badge.
        Text(
            text = if (needUnlock){
                buildAnnotatedString { append("???") }
            }else{
                val sl_statistic_Sleeptime_hourunit = stringResource(StringResources.sl_statistic_Sleeptime_hourunit)
                val sl_statistic_Sleeptime_minunit = stringResource(StringResources.sl_statistic_Sleeptime_minunit)
                buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            fontSize = 16.sp,
                        )
                    ) {
                        // toHours truncates, so 7h59m shows 7 here, and the minutes part below
                        // supplies the 59.
                        append(duration.toHours().toString())
                    }

                    withStyle(
                        style = SpanStyle(
                            fontSize = 12.sp,
                        )
                    ) {
                        append(sl_statistic_Sleeptime_hourunit)
                    }

                    withStyle(
                        style = SpanStyle(
                            fontSize = 16.sp,
                        )
                    ) {
                        // Minutes past the hour are padded to two digits: 7h05m gives "7", hour
                        // unit, "05", minute unit, and 45 minutes gives "0", hour unit, "45",
                        // minute unit.
                        append( (duration.toMinutes() % 60).toString().padStart(2, '0'))
                    }

                    withStyle(
                        style = SpanStyle(
                            fontSize = 12.sp,
                        )
                    ) {
                        append(sl_statistic_Sleeptime_minunit)
                    }
                }
            },
            color = Color.White,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.End
        )

        // The badge shows the rounded share, so 0.333 reads 33%, and three equal thirds read 33%
        // each, totalling 99%. It is hidden when values are locked or the type has no recorded
        // time.
        if (!needUnlock && !duration.isZero) {
            Text(
                "${(ratio * 100).roundToInt()}%",
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(width = 44.dp, height = 20.dp)
                    .background(
                        color = ratioBackgroundColor,
                        shape = RoundedCornerShape(100.dp)
                    )
                    .wrapContentSize(Alignment.Center),
                color = ratioTextColor,
                fontSize = 12.sp,
            )
        } else {
            // The empty slot keeps the same 44x20 size as the badge, so duration columns line up
            // across rows whether or not a badge is shown.
            Spacer(
                Modifier
                    .padding(start = 8.dp)
                    .size(width = 44.dp, height = 20.dp)
                    .wrapContentSize(Alignment.Center)
            )
        }
    }
}

/**
 * The when is exhaustive over the SleepType values, so a new type will not compile until it gets a
 * branch here and in ringColor.
 */
private fun SleepType.indicatorResId() = when (this) {
    SleepType.Awake -> DrawableIds.ic_chartdot_rem
    SleepType.Light -> DrawableIds.ic_chartdot_light
    SleepType.Deep -> DrawableIds.ic_chartdot_deep
}

/**
 * Every row uses the same badge colors, whatever its sleep type.
 */
private fun ratioBackgroundColor() = Color_334F6CFF
private fun ratioTextColor() = Color_FF788EFF
/**
 * Ring colors per type; the row dots come from the indicatorResId drawables, not from these
 * colors.
 */
private fun SleepType.ringColor() = when (this) {
    SleepType.Awake -> Color_FF63D2FE
    SleepType.Light -> Color_FF4F6CFF
    SleepType.Deep -> Color_FF3533A2
}
