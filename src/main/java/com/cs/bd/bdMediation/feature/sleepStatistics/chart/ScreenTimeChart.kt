/*
 * Renders a screen-time card for sleep statistics: a bar chart of screen time for week or month
 * data, followed by a row of summary figures. ScreenTimeChart is the entry point. When the user
 * has not purchased and the data is real day data, it swaps in demo data, blurs the card and lays
 * an unlock mask over it. For period data it derives a y-axis step from the largest value and
 * passes it to BaseSoundChartContainer, which draws the labels and grid. ChartContent draws the
 * bars inside that grid and keeps the selected bar and marker offsets as state, which its tap
 * handler writes and its marker reads. ScreenTimeInfo lays out each summary figure.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.chart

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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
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

import com.cs.bd.bdMediation.core.business.subscribe.SubscribeManager
import com.cs.bd.bdMediation.feature.sleepStatistics.ChartTitle
import com.cs.bd.bdMediation.feature.sleepStatistics.components.UnlockStatMask
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepData
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepDayData
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepMonthData
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepPeriodData
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepWeekData
import com.cs.bd.bdMediation.global.ext.conditional
import com.cs.bd.bdMediation.global.widgets.DashLine
import com.cs.bd.bdMediation.global.widgets.autoSizeText.toFloatPx
import com.cs.bd.bdMediation.ui.theme.Color_FF1D1E28
import com.cs.bd.bdMediation.ui.theme.Color_FF1D2342
import com.cs.bd.bdMediation.ui.theme.Color_FF2661DE
import com.cs.bd.bdMediation.ui.theme.Color_FF4E9AF2
import com.cs.bd.bdMediation.ui.theme.Color_FF8BC0FF
import com.cs.bd.bdMediation.ui.theme.Color_FFFF3A37

import app.resources.DrawableIds
import app.resources.StringResources

import kotlin.math.roundToInt

/**
 * Lays out a fixed 120dp plot area with four labelled grid lines and an x-axis label row, and
 * draws the caller's content over the grid in the same Box. gap is the value step between grid
 * lines, so the labels read from 3×gap down to 0.
 */
@Composable
private fun BaseSoundChartContainer(
    modifier: Modifier = Modifier,
    gap: Int,
    xCoordinates: List<String>,
    content: @Composable () -> Unit,
) {
    // With gap 20 the labels are 60, 40 and 20, each followed by the minute unit, then a bare 0,
    // because the unit is added only when time is above zero.
    val yCoordinates = listOf(3, 2, 1, 0).map { scale ->
        val time = scale * gap
        val unit = if (time > 0) {
            // 分
            stringResource(StringResources.sl_statistic_Sleeptime_minunit)
        } else {
            ""
        }
        "$time$unit"
    }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            yCoordinates.forEachIndexed { index, text ->
                if (index > 0) {
                    // A 28dp spacer plus the 12sp label line height gives 40 per step at the
                    // default font scale. This matches the 120dp plot, which the four grid lines
                    // split into three 40dp bands.
                    Spacer(Modifier.height(28.dp))
                }
                // The top two labels (3×gap and 2×gap) are tinted red and the lower two are white,
                // the same split the grid lines use below.
                Text(
                    text = text,
                    modifier = Modifier.widthIn(min = 36.dp),
                    color = if (index > 1) {
                        Color.White.copy(alpha = 0.4f)
                    } else {
                        Color_FFFF3A37.copy(alpha = 0.8f)
                    },
                    fontSize = 10.sp,
                    textAlign = TextAlign.End,
                    lineHeight = 12.sp
                )
            }
        }
        Spacer(Modifier.width(8.dp))
        // The 6dp top padding is half the labels' 12sp line height, so at the default font scale
        // each grid line sits level with the middle of its label.
        Column(
            modifier = Modifier.padding(top = 6.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // 背景横线
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.Start
                ) {
                    repeat(4) { index ->
                        Spacer(
                            Modifier
                                .fillMaxWidth()
                                .height(0.5.dp)
                                .background(
                                    if (index > 1) {
                                        Color.White.copy(alpha = 0.1f)
                                    } else {
                                        Color_FFFF3A37.copy(alpha = 0.2f)
                                    }
                                )
                        )
                    }
                }

                // Content is composed after the grid lines, so it paints on top of them and shares
                // the same 120dp box and top-left origin.
                content()
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // SpaceBetween pins the first and last labels to the edges and spreads the rest by
                // their own widths; nothing here measures bar positions.
                xCoordinates.forEach {
                    Text(
                        text = it,
                        color = Color.White.copy(alpha = 0.4f),
                        fontSize = 10.sp,
                    )
                }
            }
        }
    }
}

/**
 * Draws one bar per entry of screenTimeList, scaled so that maxY reaches the top of the plot. A
 * tap selects a bar and shows a dashed line through it and a value tag above it, both positioned
 * by the offsets the tap handler stores.
 */
@Composable
private fun ChartContent(
    data: SleepPeriodData,
    maxY: Float,
) {
    val screenTimes = data.screenTimeList
    // Keyed on screenTimes, so a new list creates fresh state and clears any earlier selection.
    val chartState = remember(screenTimes) { mutableStateOf(ChartState()) }

    // offsetX is the selected bar's center in the Spacer's outer coordinates and places the dashed
    // line. offsetTagX is the left edge of the 44dp tag. Both are read in graphicsLayer, so a tap
    // moves the marker without remeasuring it.
    val offsetX = remember { mutableFloatStateOf(0f) }
    val tagWidth = 44.dp
    val tagWidthPx = tagWidth.toFloatPx()
    val offsetTagX = remember { mutableFloatStateOf(0f) }
    // Month data uses thin 4dp bars with 5dp side padding, and week data uses 16dp bars with 7dp
    // padding. These when blocks list only these two subtypes.
    val gapDp = when (data) {
        is SleepMonthData -> 5.dp
        is SleepWeekData -> 7.dp
    }
    val barWidth = when (data) {
        is SleepMonthData -> 4.dp
        is SleepWeekData -> 16.dp
    }
    val round = when (data) {
        is SleepMonthData -> 10f // 圆角
        is SleepWeekData -> 0f // 不圆角
    }
    val cnt = screenTimes.size

    // Modifier order matters here. The horizontal padding comes before pointerInput and
    // drawWithCache, so tap offsets and the draw size are measured inside the padding, and the
    // padding width must be added back to get outer x.
    Spacer(
        modifier = Modifier
            .clipToBounds()
            .padding(horizontal = gapDp)
            .pointerInput(screenTimes) {
                detectTapGestures { offset ->
                    val gap = gapDp.toPx()
                    val barW = barWidth.toPx()
                    val w = this.size.width

                    // 相邻 bar 间距
                    val barGap = if (cnt > 1) (w - cnt * barW) / (cnt - 1) else 0f
                    val pointGap = barGap + barW

                    // 以相邻 bar 间距的中点为界，算出点击的 bar
                    val index = ((barGap / 2f + offset.x) / pointGap).toInt()
                    // This is the selected bar's center plus the padding width, which converts
                    // from inner coordinates to the outer ones the DashLine is placed in.
                    offsetX.floatValue = barW / 2f + index * pointGap + gap
                    offsetTagX.floatValue =
                        (offsetX.floatValue - tagWidthPx / 2f).coerceIn(0f, w - tagWidthPx)
                    // Setting this state is what makes the dashed line and tag appear on the next
                    // recomposition.
                    chartState.value.selectedIndex.value = index
                }
            }
            .drawWithCache {

                val w = size.width
                val h = size.height
                // Width, height and gap are computed in the cache block, so they are recomputed
                // only when the cache is rebuilt, for example on a size change. The per-bar work
                // runs in onDrawBehind.
                val barW = barWidth.toPx()

                // 相邻两个点的水平间距
                val gap = if (cnt > 1) {
                    (w - cnt * barW) / (cnt - 1)
                } else {
                    0f
                }

                onDrawBehind {
                    // 画柱形
                    for (index in screenTimes.indices) {
                        val s = screenTimes[index]
                        val half = barW / 2
                        // Bar height is linear in the value. With maxY 60 and h 240px, a value of
                        // 45 gives 180px, so the bar's top is at 60px.
                        val barH = s * h / maxY // 柱高
                        val top = h - barH
                        // round is in pixels, giving month bars a 10px top radius and week bars
                        // square tops.
                        val corner = CornerRadius(round, round) // 水平圆角半径 和 垂直圆角半径
                        // This uses the same spacing as the tap math: bar i's left edge is at
                        // i×(barW+gap), so the tapped index matches the drawn bar.
                        val centerX = (barW + gap) * index + half
                        val path = Path()
                        // 仅上方两个角为圆角
                        path.addRoundRect(
                            RoundRect(
                                Rect(Offset(centerX - half, top), Size(barW, barH)),
                                topLeft = corner,
                                topRight = corner,
                            )
                        )
                        // Each bar gets its own gradient from its top to the baseline, so short
                        // and tall bars both show the full color range.
                        drawPath(
                            path = path,
                            brush = Brush.verticalGradient(
                                colors = listOf(Color_FF4E9AF2, Color_FF2661DE),
                                startY = top,
                                endY = h
                            ),
                        )
                    }
                }
            }
            .fillMaxSize()
    )

    // 标记的点
    chartState.value.selectedIndex.value?.let {
        // 虚线
        DashLine(
            modifier = Modifier
                .size(0.5.dp, 120.dp)
                .graphicsLayer { translationX = offsetX.floatValue }
        )

        // 上方标记
        Text(
            text = "${screenTimes[it]}min",
            modifier = Modifier
                .padding(top = 5.dp)
                .size(tagWidth, 29.dp)
                .graphicsLayer { translationX = offsetTagX.floatValue }
                .background(Color_FF1D2342.copy(alpha = 0.8f), RoundedCornerShape(8.dp))
                .wrapContentSize(),
            color = Color_FF8BC0FF,
            fontSize = 11.sp,
        )
    }
}

/**
 * Shows the section title, then a rounded card with an icon header, the period bar chart when the
 * data is week or month data, and a summary row. For unpurchased real day data, it shows blurred
 * demo data under an unlock mask.
 */
@Composable
fun ScreenTimeChart(
    modifier: Modifier = Modifier,
    data: SleepData
) {
    // Collected as state, so the card recomposes and drops or adds the demo mask when the purchase
    // state changes.
    val purchased by SubscribeManager.purchaseState.collectAsState()

    // Only day data that is not already demo data is replaced when unpurchased. Week and month
    // data are shown unchanged whatever the purchase state.
    val demo = !purchased && (data is SleepDayData && !data.demo)
    val show = if (demo) SleepDayData.demoData else data

    ChartTitle(title = stringResource(StringResources.sleep_screenTime_title_2))

    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(Color_FF1D1E28, RoundedCornerShape(16.dp)),
    ) {

        // The blur is applied only in demo mode, and only to this column. The mask drawn after it
        // stays sharp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .conditional(demo) { Modifier.blur(8.dp) }
                .padding(top = 16.dp, bottom = 28.dp)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(DrawableIds.ic_sleep_screentime_new),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .size(48.dp)
                )
                Text(
                    text = stringResource(StringResources.sl_statistic_detail_healthAnalysis_screenTime),
                    color = Color.White,
                    fontSize = 14.sp,
                )
            }

            (show as? SleepPeriodData)?.apply {
                // Y 轴刻度间隔，向上取整到 10 的倍数
                val step = (screenTimeList.max() - 1) / 3
                // With Int values, a max of 50 gives step 16 and maxY 20, so the top label reads
                // 60. A step that is already a multiple of 10 still moves up a whole step: a max
                // of 31 gives step 10 and maxY 20.
                val maxY = step + 10 - step % 10

                // maxY is the label step, while ChartContent receives three times that value, so a
                // bar equal to the top label reaches the top grid line.
                BaseSoundChartContainer(
                    gap = maxY,
                    xCoordinates = show.xAxisStrList,
                    content = {
                        if (watchScreenTimes > 0f) {
                            // Bars and tap selection appear only when there was at least one
                            // screen-watching event. Otherwise only the empty grid and labels
                            // show.
                            ChartContent(
                                data = this@apply,
                                maxY = maxY * 3.0f
                            )
                        }
                    }
                )
            }

            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // All figures read from show, so in demo mode they come from the demo data as
                // well.
                if (show.watchScreenTimes > 0f) {
                    when (show) {
                        is SleepDayData -> {
                            // 每天平均时长=总时长/（天数）
                            val avg =
                                show.screenTimeDuration.toMinutes()
                                    .toFloat() / show.dayCnt.toFloat()
                            // 分
                            val unit = stringResource(StringResources.sl_statistic_Sleeptime_minunit)
                            val aspect =
                                stringResource(StringResources.sl_statistic_detail_healthAnalysis_Time)
                            // Only day data shows the daily average, to one decimal place and in
                            // the default locale's format. For example, 210 minutes over 3 days
                            // gives 70.0.
                            ScreenTimeInfo(
                                value = String.format("%.1f", avg),
                                unit = unit,
                                aspect = aspect
                            )

                            Spacer(
                                modifier = Modifier
                                    .size(0.5.dp, 24.dp)
                                    .background(Color.White.copy(alpha = 0.1f))
                                    .align(Alignment.CenterVertically)
                            )
                        }

                        else -> {}
                    }

                    // This is the share of sleep time spent on the screen, rounded to a whole
                    // percent. For example, 45 screen minutes out of 450 sleep minutes gives 10.
                    val value =
                        (show.screenTimeDuration.toMinutes() * 100f / show.totalSleepDuration.toMinutes()).roundToInt()
                    // 百分比
                    val unit = "%"
                    val aspect =
                        stringResource(StringResources.sl_statistic_detail_healthAnalysis_screenTime_ratio)
                    ScreenTimeInfo(
                        value = value.toString(),
                        unit = unit,
                        aspect = aspect
                    )

                    Spacer(
                        modifier = Modifier
                            .size(0.5.dp, 24.dp)
                            .background(Color.White.copy(alpha = 0.1f))
                            .align(Alignment.CenterVertically)
                    )

                    // Screen-watching events per day. For example, 10 events over 7 days is about
                    // 1.43 and shows as 1, while 5 over 7 is about 0.71 and shows as <1.
                    val frequency = show.watchScreenTimes / show.dayCnt
                    // frequency
                    val aspect2 = stringResource(StringResources.sl_statistic_detail_healthAnalysis_frequency)
                    ScreenTimeInfo(
                        value = if (frequency < 1) {
                            "<1"
                        } else {
                            frequency.roundToInt().toString()
                        },
                        unit = "",
                        aspect = aspect2
                    )
                } else {
                    // 无数据
                    val desc = when (show) {
                        is SleepDayData -> {
                            // Each SleepData subtype has its own no-data text. The when is an
                            // expression, so it must cover every subtype.
                            StringResources.sl_statistic_detail_screenTime_noData_desc
                        }

                        is SleepMonthData -> {
                            StringResources.sl_statistic_detail_screenTime_month_noData_desc
                        }

                        is SleepWeekData -> {
                            StringResources.sl_statistic_detail_screenTime_week_noData_desc
                        }
                    }
                    Text(
                        text = stringResource(desc),
                        color = Color.White.copy(alpha = 0.8f),
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }

        // The mask is sized to the card by matchParentSize and composed after the column, so it
        // lies on top of the blurred content. The string fetched as title is passed as detail, and
        // the other string is shown as the mask's title.
        if (demo) {
            val title = stringResource(StringResources.sl_statistic_Day_pay_screen_1)
            UnlockStatMask(
                modifier = Modifier.matchParentSize(),
                title = stringResource(StringResources.sl_statistic_Day_pay_screen_2),
                detail = title,
            )
        }
    }
}

/**
 * Lays out one summary figure in a fixed 100dp column: the value at 20sp and the unit at 14sp on
 * one semibold line, with the caption below. The unit may be empty, as it is for frequency.
 */
@Composable
private fun ScreenTimeInfo(
    value: String,
    unit: String,
    aspect: String
) {
    Column(
        modifier = Modifier.width(100.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = buildAnnotatedString {
                withStyle(style = SpanStyle(fontSize = 20.sp)) {
                    append(text = value)
                }

                withStyle(style = SpanStyle(fontSize = 14.sp)) {
                    append(text = unit)
                }
            },
            color = Color.White,
            fontWeight = FontWeight.SemiBold,
        )

        Spacer(Modifier.height(5.dp))

        Text(
            text = aspect,
            color = Color.White.copy(alpha = 0.6f),
            fontSize = 12.sp,
        )
    }
}

@Preview
@Composable
private fun Preview(){
    // Because the copy has demo set to true, the demo condition is false, so the preview shows the
    // random data without blur or mask, whatever the purchase state.
    ScreenTimeChart(data = SleepDayData.random().copy(demo = true))
}
