/*
 * Draws a stacked bar chart of average time in bed per date and reports which bar was tapped.
 * SleepPeriodHistogramChart picks bar width and padding by period type and places the content
 * inside SleepPeriodContainer, which supplies the onSelect callback. HistogramChartContent
 * computes the gap between bars twice, once for tap hit-testing and once for drawing. Both use the
 * same formula, so changing one without the other would make taps miss the drawn bars.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.chart.period.histogram

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.cs.bd.bdMediation.feature.sleepStatistics.chart.period.SleepPeriodContainer
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepMonthData
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepPeriodData
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepType
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepWeekData
import com.cs.bd.bdMediation.feature.sleepStatistics.model.colorForSleepType

/**
 * Stacks one segment per sleep type in each bar. The bar height comes from the average time in bed
 * on that date, scaled against the first hourList entry in hours.
 */
@Composable
private fun HistogramChartContent(
    modifier: Modifier = Modifier,
    data: SleepPeriodData,
    horizontalPadding: Dp = 0.dp,
    barWidth: Dp,
    onSelect: (Any, Float) -> Unit
) {
    val dateList = data.dateList
    val dateSize = dateList.size
    // The first entry of hourList is used as the top of the y axis in hours, so hourList must not
    // be empty. It is recomputed whenever hourList changes.
    val maxHour = remember(data.hourList) {
        data.hourList.first().toInt()
    }
    Spacer(
        modifier = modifier
            .clipToBounds()
            .padding(horizontal = horizontalPadding)
            .pointerInput(data) {
                // Example: a width of 300px with 7 bars of 10px gives a gap of (300 - 70) / 6 ≈
                // 38.33px.
                val barWidthPx = barWidth.toPx()
                // Gap between bars so that they span the whole width
                val horizontalOffset =
                    if (dateSize > 1) {
                        (size.width - (barWidthPx * dateSize)) / (dateSize - 1)
                    } else {
                        // With a single date there is no gap, which also avoids dividing by zero.
                        0f
                    }
                // Example: a tap at x = 50 with that gap gives (50 + 19.17) / 48.33 ≈ 1.43, which
                // selects index 1. Taps past the last bar give an index out of range, so getOrNull
                // ignores them, as it does dates without data.
                detectTapGestures(
                    onTap = { tapOffset ->
                        // Each bar owns half of the gap on both of its sides
                        val touchIndex =
                            ((tapOffset.x + horizontalOffset / 2) / (horizontalOffset + barWidthPx)).toInt()
                        dateList.getOrNull(touchIndex)?.let { date ->
                            if (!data.xDataMap.containsKey(date)) return@let

                            // Pointer coordinates here start inside the padding, so the padding is
                            // added back to place the center in the container's frame.
                            val xCenterPoint = (horizontalOffset + barWidthPx) * touchIndex +
                                barWidthPx / 2 + horizontalPadding.toPx()
                            onSelect.invoke(date, xCenterPoint)
                        }
                    }
                )
            }
            .drawWithCache {
                val chartWidth = size.width
                val chartHeight = size.height
                val barWidthPx = barWidth.toPx()
                // This must stay the same as the gap used for tap detection above.
                val horizontalOffset =
                    if (dateSize > 1) {
                        (chartWidth - (barWidthPx * dateSize)) / (dateSize - 1)
                    } else {
                        0f
                    }
                onDrawBehind {
                    dateList.forEachIndexed { dateIndex, date ->
                        val dataList = data.xDataMap[date] ?: return@forEachIndexed

                        val xCenterPoint = (horizontalOffset + barWidthPx) * dateIndex +
                            barWidthPx / 2
                        // Each date may hold several records, so every value is averaged over
                        // them.
                        val averageDuration = dataList.map {
                            it.totalTimeInBed.toMinutes()
                        }.average()
                        // Example: a height of 200px, a 420 min average and a maxHour of 10 give
                        // 200 × 420 / 600 = 140. Half the bar width is then taken off for the
                        // round cap on the first segment, leaving 135px.
                        val yMaxOffset = (chartHeight * averageDuration / (maxHour * 60)) - barWidthPx / 2
                        val yBottomOffset = chartHeight - yMaxOffset
                        var y = yBottomOffset
                        // Stack one segment per sleep type, sized by its share of the time in bed
                        SleepType.entries.forEachIndexed { typeIndex, sleepType ->
                            val sleepDuration =
                                dataList.map { it.getSleepDurationByType(sleepType).toMinutes() }.average()
                            // Each segment is scaled by its share of the time in bed. For example,
                            // 105 of 420 min gives 135 × 0.25 = 33.75px.
                            val sleepSpaceY = yMaxOffset * sleepDuration / averageDuration
                            // Only the first segment has a round cap. The later segments use butt
                            // caps so the joins between stacked colors stay flat.
                            drawLine(
                                color = colorForSleepType(sleepType),
                                start = Offset(xCenterPoint, y.toFloat()),
                                end = Offset(xCenterPoint, (y + sleepSpaceY).toFloat()),
                                strokeWidth = barWidthPx,
                                cap = if (typeIndex > 0) {
                                    StrokeCap.Butt
                                } else {
                                    StrokeCap.Round
                                }
                            )
                            // The next segment starts where this one ends, so the segments stack
                            // without gaps.
                            y += sleepSpaceY
                        }
                    }
                }
            }
            .fillMaxSize()
    )
}

/**
 * Weeks get wider bars with extra padding, and months get narrow bars with none. Any other
 * SleepPeriodData type draws no content inside the container.
 */
@Composable
fun SleepPeriodHistogramChart(
    sleepPeriodData: SleepPeriodData,
) {
    SleepPeriodContainer(
        data = sleepPeriodData,
        xAxisHorizontalPadding = 10.dp,
        yAxisWidth = 18.dp,
        infoCardWidth = 129.dp
    ) { onSelect ->
        when (sleepPeriodData) {
            is SleepWeekData -> {
                HistogramChartContent(
                    data = sleepPeriodData,
                    horizontalPadding = 17.dp,
                    barWidth = 10.dp,
                    onSelect = onSelect
                )
            }

            is SleepMonthData -> {
                HistogramChartContent(
                    data = sleepPeriodData,
                    horizontalPadding = 0.dp,
                    barWidth = 4.dp,
                    onSelect = onSelect
                )
            }
        }
    }
}

@Preview
@Composable
private fun Preview() {
    // Shows the chart with random week data for the preview.
    SleepPeriodHistogramChart(SleepWeekData.random())
}
