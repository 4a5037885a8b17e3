/*
 * Draws a one-night sleep-stage chart with Jetpack Compose, plus a card that shows details for the
 * tapped item. SleepPeriodChart puts SleepPeriodsContent into the SleepPeriodContainer frame. The
 * frame draws the header, the y-axis labels, the grid lines, the x-axis and the legend, and passes
 * an onSelect callback down into the content slot. A tap in the content reports the hit item and
 * its x position through onSelect. The container then toggles the selection kept in ChartState and
 * moves the info card and the dashed marker line to that x. The header shows the info card while
 * something is selected, and the average sleep duration otherwise.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.chart.period

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.resources.DrawableIds
import app.resources.StringResources

import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeManager
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepData
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepDayData
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepPeriod
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepPeriodData
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepType
import com.cs.bd.bdMediation.feature.sleepStatistics.model.colorForSleepType
import com.cs.bd.bdMediation.global.utils.TimeUtils
import com.cs.bd.bdMediation.global.widgets.DashLine
import com.cs.bd.bdMediation.global.widgets.autoSizeText.toFloatPx
import com.cs.bd.bdMediation.ui.theme.Color_FF1D1E28

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlin.math.max

/**
 * Used both as the outline stroke width and as the small right shift added to every period's start
 * x in drawSleepPath.
 */
internal val lineThickness = 1.dp

/**
 * Each of the three stage rows gets one barHeight, so the drawing area is 120dp tall. The bar
 * actually drawn is 60% of this, 24dp.
 */
private val barHeight = 40.dp

@Preview
@Composable
private fun Preview() {
    SleepPeriodChart(
        sleepData = SleepDayData.Companion.random()
    )
}

/**
 * Lays out the selection card: a title and a smaller subtitle on one bottom-aligned row, with a
 * value line beneath them.
 */
@Composable
fun SleepCycleInfoCardContent(
    text1: String,
    text2: String,
    text3: List<String>
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.Bottom) {
            Text(
                text = text1,
                color = Color.White.copy(alpha = 0.8f),
                fontSize = 14.sp
            )

            Spacer(modifier = Modifier.Companion.width(4.dp))

            Text(
                text = text2,
                color = Color.White.copy(alpha = 0.6f),
                fontSize = 12.sp
            )
        }

        Text(
            text = buildAnnotatedString {
                text3.forEachIndexed { index, value ->
                    val size = if (index % 2 == 0) {
                        20.sp
                    } else {
                        14.sp
                    }
                    withStyle(SpanStyle(fontSize = size)) {
                        append(value)
                    }
                }
            },
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.Companion.Bold
        )
    }
}

/**
 * Uses a 36dp y-axis column and a 145dp info card. These two widths feed the x offset and clamping
 * maths in SleepPeriodContainer.
 */
@Composable
fun SleepPeriodChart(
    sleepData: SleepDayData
) {
    SleepPeriodContainer(
        sleepData,
        yAxisWidth = 36.dp,
        infoCardWidth = 145.dp
    ) { onSelect ->
        SleepPeriodsContent(
            data = sleepData,
            onSelect = onSelect
        )
    }
}

/**
 * Shared chart frame for any SleepData. The content slot receives onSelect and must call it with
 * the selected object and an x offset measured from the left edge of the drawing area. That object
 * comes back later as selectedUnit and is turned into card text by getInfoTextList.
 */
@Composable
fun SleepPeriodContainer(
    data: SleepData,
    xAxisHorizontalPadding: Dp = 0.dp,
    yAxisWidth: Dp,
    infoCardWidth: Dp,
    content: @Composable (onSelect: (selectedDate: Any, offsetX: Float) -> Unit) -> Unit = {}
) {
    val averageSleepDuration = data.averageSleepDuration
    val infoCardWidthPx = infoCardWidth.toFloatPx()
    val xMinPaddingPx = 16.dp.toFloatPx()

    // The x where the drawing area starts inside the root box: 16dp horizontal padding, then the
    // y-axis column, then the 8dp spacer. With yAxisWidth 36dp this is 60dp. It turns a
    // chart-local tap x into a root-relative x.
    val offsetLinePaddingPx = (8.dp + 16.dp + yAxisWidth).toFloatPx()
    // Keyed on data, so a new data value builds a new ChartState instead of reusing the old one.
    val chartState = remember(data) { ChartState(data) }

    // Both offsets are root-relative pixels, written only when an item is selected and applied
    // through graphicsLayer translation.
    var infoCardOffsetX by remember { mutableFloatStateOf(0f) }
    var offsetLineOffsetX by remember { mutableFloatStateOf(0f) }

    // Measured root width, needed for the right-hand clamp of the info card.
    var rootWidth by remember { mutableFloatStateOf(0f) }


    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color_FF1D1E28, shape = RoundedCornerShape(16.dp))
            .padding(top = 12.dp, bottom = 32.dp)
            .onSizeChanged { size ->
                rootWidth = size.width.toFloat()
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Info card
        chartState.selectedUnit.value?.let { selectedUnit ->
            Column(modifier = Modifier.fillMaxWidth()) {
                Box(
                    modifier = Modifier
                        .graphicsLayer {
                            translationX = infoCardOffsetX
                        }
                        .width(infoCardWidth)
                        .background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(16.dp))
                        .height(53.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // getInfoTextList returns a title, a subtitle and a list of value strings, in
                    // that order. The safe casts fall back to empty text when an entry has another
                    // type.
                    val infoCardTextList = getInfoTextList(data, selectedUnit)
                    SleepCycleInfoCardContent(
                        infoCardTextList[0] as? String ?: "",
                        infoCardTextList[1] as? String ?: "",
                        (infoCardTextList[2] as? List<*>)?.mapNotNull { it as? String } ?: emptyList()
                    )
                }

                // Vertical marker under the card, shifted to the tapped x so it lines up with the
                // selected item in the chart.
                DashLine(
                    modifier = Modifier
                        .size(width = 0.5.dp, height = 132.dp)
                        .graphicsLayer {
                            translationX = offsetLineOffsetX
                        }
                )
            }
        } ?: run {
            // With nothing selected, the header shows the data's average sleep duration.
            Column(
                modifier = Modifier
                    .height(53.dp)
                    .padding(start = 24.dp),
                verticalArrangement = Arrangement.Center,
            ) {
                Text(
                    text = stringResource(StringResources.sl_statistic_Day_Sleeptime),
                    color = Color.White.copy(alpha = 0.6f),
                    fontSize = 12.sp
                )

                Text(
                    text = buildAnnotatedString {
                        withStyle(SpanStyle(fontSize = 18.sp)) {
                            // The duration is split into whole hours and the leftover minutes. For
                            // example, 450 minutes gives 7 and 30.
                            append(averageSleepDuration.toHours().toString())
                        }
                        withStyle(SpanStyle(fontSize = 14.sp)) {
                            append((stringResource(StringResources.sl_statistic_Sleeptime_hourunit)))
                        }
                        withStyle(SpanStyle(fontSize = 18.sp)) {
                            append((averageSleepDuration.toMinutes() % 60).toString())
                        }
                        withStyle(SpanStyle(fontSize = 14.sp)) {
                            append((stringResource(StringResources.sl_statistic_Sleeptime_minunit)))
                        }
                    },
                    color = Color.White,
                    fontWeight = FontWeight.Companion.Bold
                )
            }
        }


        // Content
        Column(
            Modifier
                .fillMaxWidth()
                .padding(top = 49.dp + 12.dp)
                .padding(horizontal = 16.dp)
        ) {
            // YAxis List
            Row {
                Column(
                    modifier = Modifier.Companion.width(yAxisWidth),
                    horizontalAlignment = Alignment.Companion.End
                ) {
                    // Each label is followed by a 28dp gap, which spaces the labels down the side
                    // of the 120dp grid.
                    data.sleepPeriodYAxisList.forEachIndexed { index, s ->
                        if (index > 0) {
                            Spacer(modifier = Modifier.Companion.height(28.dp))
                        }

                        Text(
                            text = s,
                            color = Color.White.copy(alpha = 0.4f),
                            fontSize = 10.sp,
                            lineHeight = 12.sp,
                        )
                    }
                }

                Spacer(Modifier.Companion.width(8.dp))

                // Horizontal lines and chart
                Column(
                    Modifier
                        .padding(top = 6.dp)
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(120.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.SpaceBetween
                        ) {
                            // Four lines spread by SpaceBetween across 120dp mark the top and
                            // bottom edges of the three 40dp stage rows.
                            for (index in 0..3) {
                                Spacer(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(0.5.dp)
                                        .background(Color.White.copy(alpha = 0.2f))
                                )
                            }
                        }

                        // Every report from the content posts the statistic event first, whether
                        // the tap selects or deselects.
                        content { selectedDate, offsetX ->
                            Mediation104Statistic.post104("c000_data_detail_all", null, null, if (SubscribeManager.isPurchased()) "2" else "1", "1", data.position)

                            // Tapping the item that is already selected clears the selection,
                            // which brings the average header back.
                            if (chartState.selectedUnit.value == selectedDate) {
                                chartState.selectedUnit.value = null
                            } else {
                                chartState.selectedUnit.value = selectedDate
                                // Centres the card on the tap, then keeps it 16dp inside both root
                                // edges. With a 60dp padding and a 145dp card, a tap at x=0 gives
                                // 60dp-72.5dp=-12.5dp, which is clamped up to 16dp. The max()
                                // keeps the upper bound at or above the lower one on a narrow
                                // root, so coerceIn gets a valid range.
                                infoCardOffsetX = (offsetX + offsetLinePaddingPx - (infoCardWidthPx / 2))
                                    .coerceIn(
                                        xMinPaddingPx,
                                        max(xMinPaddingPx, rootWidth - xMinPaddingPx - infoCardWidthPx)
                                    )
                                // The marker is not clamped, so it stays exactly over the tapped
                                // point while the card may be shifted.
                                offsetLineOffsetX = offsetX + offsetLinePaddingPx
                            }
                        }
                    }

                    // The labels are spaced by SpaceBetween, so the first label sits at the left
                    // edge of the drawing area and the last at the right edge.
                    XAxis(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp)
                            .padding(horizontal = xAxisHorizontalPadding),
                        hours = data.xAxisStrList
                    )
                }
            }

            Row(
                modifier = Modifier
                    .padding(top = 16.dp + 3.dp)
                    .align(Alignment.Companion.CenterHorizontally),
                horizontalArrangement = Arrangement.spacedBy(40.dp),
                verticalAlignment = Alignment.Top
            ) {
                // One legend entry is shown for each SleepType entry, in enum order.
                for (type in SleepType.entries) {
                    SleepTypeLegendRow(type)
                }
            }
        }
    }
}

/**
 * Draws the sleep periods of one day and reports the period under a tap. The drawing and the hit
 * test use the same x mapping: startPadding + startOffsetPercentage * mainWidth for the start, and
 * fractionOfTotalTime * mainWidth for the width.
 */
@Composable
private fun SleepPeriodsContent(
    modifier: Modifier = Modifier,
    data: SleepDayData,
    onSelect: (selectedUnit: Any, offsetX: Float) -> Unit,
) {
    // Three 40dp rows make 120dp, the same height as the grid box in the container.
    val chartHeight = barHeight * 3

    // The axis runs over whole hours, but sleep starts and ends at arbitrary minutes. These ratios
    // are the fractions of the width left blank before the first period and after the last one.
    val (leftRatio, rightRatio) = getStartEndRatio(data)

    Spacer(
        modifier = modifier
            .drawWithCache {
                val canvasWidth = this.size.width
                // The width left for the periods themselves. For example, ratios of 15/540 and
                // 20/540 leave 505/540 of the canvas.
                val width = canvasWidth * (1 - leftRatio - rightRatio)

                val lineThicknessPx = lineThickness.toPx()
                val radius = 4.dp.toPx()
                val barHeightPx = barHeight.toPx()
                val stroke = Stroke(
                    width = lineThicknessPx,
                    cap = StrokeCap.Round,
                    join = StrokeJoin.Round,
                )

                // The stroke and the pixel sizes come from the drawWithCache block and are reused
                // on each redraw until the size or the captured values change.
                onDrawBehind {
                    drawSleepPath(
                        stroke,
                        size,
                        data,
                        size.width * leftRatio,
                        width,
                        barHeightPx,
                        lineThickness.toPx(),
                        radius
                    )
                }
            }
            .fillMaxWidth()
            .height(chartHeight)
            .pointerInput(data) {
                // pointerInput is keyed on data, so the tap handler restarts with fresh periods
                // and ratios when the data changes. Taps that fall between periods report nothing.
                detectTapGestures(
                    onTap = { offset ->
                        val width = size.width
                        val startPadding = width * leftRatio
                        val mainWidth = width * (1 - leftRatio - rightRatio)

                        // Select the sleep period under the tapped x position
                        data.sleepPeriods.firstOrNull { period ->
                            val periodStart = data.startOffsetPercentage(period) * mainWidth + startPadding
                            offset.x >= periodStart &&
                                offset.x <= periodStart + data.fractionOfTotalTime(period) * mainWidth
                        }?.let { period -> onSelect(period, offset.x) }
                    }
                )
            }
    )
}

/**
 * Draws each period as a bar at its stage's height. From the second period on, it also draws a
 * vertical connector at the period's start x, from the previous stage's centre to the current
 * stage's centre.
 */
private fun DrawScope.drawSleepPath(
    stroke: Stroke,
    canvasSize: Size,
    sleepData: SleepDayData,
    startPadding: Float,
    width: Float,
    barHeightPx: Float,
    lineThicknessPx: Float,
    radius: Float,
) {
    // The drawn bar is 60% of the row height, 24dp for a 40dp row.
    val barHeight = barHeightPx * 0.6f
    val sleepPeriods = sleepData.sleepPeriods

    sleepPeriods.forEachIndexed { index, sleepPeriod ->
        val sleepPeriodWidth = sleepData.fractionOfTotalTime(sleepPeriod) * width
        // The extra lineThicknessPx shift is applied only when drawing. The tap hit test in
        // SleepPeriodsContent does not add it.
        val sleepPeriodStart = sleepData.startOffsetPercentage(sleepPeriod) * width + lineThicknessPx + startPadding
        // This is the bar's top edge, as a fraction of the canvas height taken from
        // heightSleepType.
        val sleepPeriodY = canvasSize.height * heightSleepType(sleepPeriod.type)

        val lastSleepPeriod = sleepPeriods.getOrNull(index - 1)
        val nextSleepPeriod = sleepPeriods.getOrNull(index + 1)

        // The gradient is limited to the gap between the two bars. When moving down, it runs from
        // the previous bar's bottom to the current bar's top. When moving up, it runs from the
        // previous bar's top to the current bar's bottom. The colour change therefore happens
        // along the exposed part of the line.
        lastSleepPeriod?.let { last ->
            val lastSleepPeriodY = canvasSize.height * heightSleepType(last.type)
            val startY = lastSleepPeriodY + barHeight / 2
            val endY = sleepPeriodY + barHeight / 2

            drawPath(
                path = Path().apply {
                    moveTo(sleepPeriodStart, startY)
                    lineTo(sleepPeriodStart, endY)
                },
                brush = Brush.verticalGradient(
                    colors = listOf(colorForSleepType(last.type), colorForSleepType(sleepPeriod.type)),
                    startY = if (startY < sleepPeriodY) startY + barHeight / 2 else startY - barHeight / 2,
                    endY = if (startY < sleepPeriodY) endY - barHeight / 2 else endY + barHeight / 2
                ),
                style = stroke
            )
        }

        // Stage types are compared in SleepType declaration order. UP means the neighbour is
        // declared before this period's type, and NULL means there is no neighbour on that side.
        val lastPeriodType = if (lastSleepPeriod == null) {
            PeriodType.NULL
        } else if (lastSleepPeriod.type < sleepPeriod.type) {
            PeriodType.UP
        } else {
            PeriodType.DOWN
        }

        val nextPeriodType = if (nextSleepPeriod == null) {
            PeriodType.NULL
        } else if (nextSleepPeriod.type < sleepPeriod.type) {
            PeriodType.UP
        } else {
            PeriodType.DOWN
        }

        // Period bar, filled and then outlined
        val path = Path().apply {
            // The shape from drawSleepPeriodPath is placed at the period's start and stage top. It
            // is lifted by one radius whenever either side is UP.
            addPath(
                drawSleepPeriodPath(
                    width = sleepPeriodWidth,
                    barHeight = barHeight,
                    leftType = lastPeriodType,
                    rightType = nextPeriodType,
                    periodRadius = radius
                ),
                offset = Offset(
                    sleepPeriodStart,
                    sleepPeriodY - if (lastPeriodType == PeriodType.UP || nextPeriodType == PeriodType.UP) radius else 0f
                )
            )
        }
        // The fill is drawn first and then an outline in the same colour. The round-joined stroke
        // extends the shape by half the line thickness on every side.
        drawPath(path, colorForSleepType(sleepPeriod.type))
        drawPath(path, colorForSleepType(sleepPeriod.type), style = stroke)
    }
}

/**
 * Formats as two-digit month and day, so month 3 day 7 becomes 03/07.
 */
fun formatPeriodChartLocalDate(localDate: LocalDate): String {
    return localDate.format(DateTimeFormatter.ofPattern("MM/dd"))
}

/**
 * Builds the card text as a title, a subtitle and a list of value strings. A SleepPeriod selection
 * is handled the same way for every data kind. Any other case yields three empty strings.
 */
@Composable
private fun getInfoTextList(data: SleepData, selectedUnit: Any?): List<Any> {
    return when {
        selectedUnit is SleepPeriod -> getInfoTextListFromPeriod(selectedUnit)
        // data is smart-cast here, so overload resolution picks the more specific SleepPeriodData
        // overload below, not this function again.
        data is SleepPeriodData -> getInfoTextList(data, selectedUnit)
        else -> {
            listOf("", "", "")
        }
    }
}

/**
 * For a date that has an entry in xDataMap, the card shows the day title, the formatted date and
 * the summed time in bed. Any other input gives three empty strings.
 */
private fun getInfoTextList(data: SleepPeriodData, date: Any?): List<Any> {
    val infoTextList = if (date is LocalDate) {
        data.xDataMap[date]?.let { listData ->
            val context = MediationApp.context
            // The time in bed of every SleepDayData recorded for that date is added up in minutes.
            // For example, 300 plus 185 gives 485, shown as 8 and 5.
            val durationList = (listData as List<SleepDayData>).map {
                it.totalTimeInBed.toMinutes()
            }
            val sleepDuration = durationList.sum().toInt()
            listOf(
                context.getString(StringResources.sl_statistic_Day_Sleeptime),
                formatPeriodChartLocalDate(date),
                listOf(
                    (sleepDuration / 60).toString(),
                    context.getString(StringResources.sl_statistic_Sleeptime_hourunit),
                    (sleepDuration % 60).toString(),
                    context.getString(StringResources.sl_statistic_Sleeptime_minunit)
                )
            )
        }
    } else {
        null
    }
    return infoTextList ?: listOf("", "", "")
}

/**
 * Title from the stage name, subtitle as a start-end time range, and the duration split into hours
 * and leftover minutes. For example, 95 minutes gives 1 and 35.
 */
@Composable
private fun getInfoTextListFromPeriod(period: SleepPeriod): List<Any> {
    return listOf(
        stringResource(period.type.titleId),
        TimeUtils.formatToHM(period.startTime) + "-" + TimeUtils.formatToHM(period.endTime),
        listOf(
            (period.duration.toMinutes() / 60).toString(),
            MediationApp.context.getString(StringResources.sl_statistic_Sleeptime_hourunit),
            (period.duration.toMinutes() % 60).toString(),
            MediationApp.context.getString(StringResources.sl_statistic_Sleeptime_minunit)
        )
    )
}

/**
 * Returns the blank fractions at the start and the end of the hour axis.
 */
private fun getStartEndRatio(data: SleepDayData): Pair<Float, Float> {
    val hours = data.hourList
    // The axis length in minutes between the first and last hour labels, wrapping past midnight.
    // Hours 22 to 7 give (24+7-22)%24=9, so 540 minutes.
    val timeFrameInMinutes = (24 + hours.last() - hours.first()) % 24 * 60

    // The axis is taken to begin at the hour of the first sleep start, so only its minutes are
    // blank. A start at minute 15 gives 15/540.
    val startOffsetRatio =
        data.firstSleepStart.minute.toFloat() / timeFrameInMinutes.toFloat()
    // Minutes from the last sleep end up to the last axis hour. With an end at 6:40 and a last
    // hour of 7, this is 60-40=20, plus (23+7-6)%24=0 whole hours, so 20/540.
    val endOffsetRatio =
        (60 - data.lastSleepEnd.minute + (23 + hours.last() - data.lastSleepEnd.hour) % 24 * 60).toFloat() / timeFrameInMinutes
    return startOffsetRatio to endOffsetRatio
}

/**
 * The top of the bar as a fraction of the canvas height. On 120dp these fractions give about
 * 7.9dp, 48dp and 88dp, so the 24dp Deep bar ends at about 112dp, inside the canvas.
 */
private fun heightSleepType(type: SleepType): Float {
    return when (type) {
        SleepType.Awake -> 0.066f
        SleepType.Light -> 0.4f
        SleepType.Deep -> 0.733f
    }
}

@Composable
private fun SleepTypeLegendRow(type: SleepType) {
    // Picks the dot icon for each stage. The when must cover every SleepType entry.
    val iconRes: Int = when (type) {
        SleepType.Awake -> DrawableIds.ic_chartdot_rem
        SleepType.Light -> DrawableIds.ic_chartdot_light
        SleepType.Deep -> DrawableIds.ic_chartdot_deep
    }
    Row(verticalAlignment = Alignment.Companion.CenterVertically) {
        Image(
            modifier = Modifier.Companion
                .padding(end = 6.dp)
                .size(8.dp),
            painter = painterResource(iconRes),
            contentDescription = null
        )
        Text(
            text = stringResource(type.titleId),
            color = Color.White.copy(alpha = 0.8f),
            fontSize = 12.sp
        )
    }
}

/**
 * Lays out the x-axis hour labels in one row, spread across the full width.
 */
@Composable
private fun XAxis(modifier: Modifier = Modifier, hours: List<String>) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        for (hour in hours) {
            Text(
                text = hour,
                color = Color.White.copy(alpha = 0.4f),
                fontSize = 10.sp
            )
        }
    }
}
