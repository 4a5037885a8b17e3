/*
 * Draws sleep sound cards. Each public chart (SnoreSoundChart, MolarSoundChart,
 * EnvironmentalSoundChart) passes BaseSoundChart one decibel list from SleepData, plus its colors,
 * texts and a summary row. BaseSoundChart derives a rounded Y scale from the list's peak and
 * builds the axis labels and grid through BaseSoundChartContainer. It then places ChartContent's
 * curve inside the 120dp grid box. ChartContent keeps the touch offset, the label offset and the
 * selected index in remembered state, so taps and horizontal drags move a dashed marker and a dB
 * label along the curve. When needUnlock is true, the card is blurred and UnlockStatMask is laid
 * over it.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.chart.sound

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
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
import app.resources.DrawableIds
import app.resources.StringResources
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeManager
import com.cs.bd.bdMediation.feature.sleepStatistics.components.UnlockStatMask
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepData
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepDayData
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepMonthData
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepWeekData
import com.cs.bd.bdMediation.global.ext.conditional
import com.cs.bd.bdMediation.global.widgets.DashLine
import com.cs.bd.bdMediation.global.widgets.autoSizeText.toFloatPx
import com.cs.bd.bdMediation.ui.theme.Color_FF1D1E28
import com.cs.bd.bdMediation.ui.theme.Color_FF203732
import com.cs.bd.bdMediation.ui.theme.Color_FF212935
import com.cs.bd.bdMediation.ui.theme.Color_FF38D988
import com.cs.bd.bdMediation.ui.theme.Color_FF3FFF9E
import com.cs.bd.bdMediation.ui.theme.Color_FF46B97F
import com.cs.bd.bdMediation.ui.theme.Color_FF63D2FE
import com.cs.bd.bdMediation.ui.theme.Color_FFFF3A37
import kotlin.math.roundToInt

/**
 * Shared card layout: an icon and title, then the chart, then the caller's extraInfo row.
 * gradientColor and dbTextColor default to lineColor, and dbBackgroundColor defaults to
 * dbTextColor at 0.8 alpha, so a caller that sets only lineColor gets a matching set of colors.
 * tab is passed both to ChartContent and to UnlockStatMask as tabCategory.
 */
@Composable
fun BaseSoundChart(
    sleepData: SleepData,
    needUnlock: Boolean,
    tab: String,
    iconId: Int = DrawableIds.ic_sleep_snore,
    title: String = "snore",
    lineColor: Color = Color_FF38D988,
    gradientColor: Color = lineColor,
    dbList: List<Int>,
    dbTextColor: Color = lineColor,
    dbBackgroundColor: Color = dbTextColor.copy(alpha = 0.8f),
    unlockTitle: String,
    unlockDetail: String,
    extraInfo: @Composable RowScope.() -> Unit = {}
) {
    // The outer Box holds both the content and the optional mask, so the mask's matchParentSize
    // covers the whole rounded card.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color_FF1D1E28, RoundedCornerShape(16.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // The blur is applied only to this Column, not to the Box, so the unlock mask drawn after
        // it stays sharp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .conditional(needUnlock) { Modifier.blur(10.dp) }
                .padding(top = 16.dp, bottom = 28.dp)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 图标 + 标题
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The image has no content description, so accessibility services treat it as
                // decoration.
                Image(
                    painter = painterResource(iconId),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .size(48.dp)
                )
                Text(
                    title,
                    fontSize = 14.sp,
                    color = Color.White.copy(.8f)
                )
            }

            // 分隔
            Spacer(modifier = Modifier.height(24.dp))

            // 图表区域
            val maxDb = dbList.max()
            // The top of the scale is three steps of yMax, and yMax is the next multiple of 10
            // strictly above (maxDb - 1) / 3. For example, maxDb 62 gives 61 / 3 = 20, so yMax is
            // 30 and the top is 90. maxDb 40 gives 13, so yMax is 20 and the top is 60. For any
            // positive peak, 3 * yMax is at least maxDb, so the curve stays inside the box.
            val maxY = (maxDb - 1) / 3
            val yMax = maxY + 10 - (maxY % 10)
            // gap is the dB step between axis labels. ChartContent gets the same scale as yMax *
            // 3f, so the labels and the plotted points use one range.
            BaseSoundChartContainer(
                gap = yMax,
                xCoordinates = sleepData.xAxisStrList,
                content = {
                    ChartContent(
                        dbList = dbList,
                        position = sleepData.position,
                        tab = tab,
                        maxY = yMax * 3f,
                        lineColor = lineColor,
                        gradientColor = gradientColor,
                        dbTextColor = dbTextColor,
                        dbBackgroundColor = dbBackgroundColor
                    )
                }
            )

            // 信息摘要（扩展点）
            Row(
                modifier = Modifier
                    .padding(top = 28.dp)
                    .align(Alignment.CenterHorizontally),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(20.dp),
            ) {
                // extraInfo runs in RowScope, so each ExtraInfo it emits becomes a column spaced
                // 20dp apart.
                extraInfo()
            }
        }
        if (needUnlock) {
            // position "1" and the card's tab are passed through to the mask unchanged.
            UnlockStatMask(
                modifier = Modifier
                    .matchParentSize(),
                detail = unlockDetail,
                title = unlockTitle,
                position = "1",
                tabCategory = tab
            )
        }
    }
}


/**
 * Lays out the axis frame. On the left is a column of four dB labels; on the right are a 120dp box
 * with four grid lines and the given content, and a row of X labels spread across the width.
 */
@Composable
private fun BaseSoundChartContainer(
    modifier: Modifier = Modifier,
    gap: Int,
    xCoordinates: List<String>,
    content: @Composable () -> Unit
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            // it runs from 0 to 3, so labels read 3·gap, 2·gap, gap and 0 from top to bottom. With
            // gap 30 they read 90dB, 60dB, 30dB and 0.
            repeat(4) {
                if (it > 0) {
                    Spacer(modifier = Modifier.height(28.dp))
                }
                val db = gap * (3 - it)
                // The bottom label is a plain "0" with no unit. The top two labels (it 0 and 1)
                // are tinted red, matching the top two grid lines below.
                Text(
                    text = "$db" + if (db > 0) "dB" else "",
                    color = if (it > 1) Color.White.copy(.4f) else Color_FFFF3A37.copy(.8f),
                    fontSize = 10.sp,
                    modifier = Modifier.widthIn(36.dp),
                    textAlign = TextAlign.End,
                    lineHeight = 12.sp,
                )
            }
        }

        Spacer(modifier = Modifier.width(8.dp))

        // The 6dp top padding shifts the grid box down relative to the label column.
        Column(
            modifier = Modifier.padding(top = 6.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 图表区域
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // SpaceBetween places the first line at the top edge and the last at the bottom,
                // with equal gaps, whatever the box height.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.Start
                ) {
                    repeat(4) {
                        // 横线
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(.5.dp)
                                .background(
                                    if (it > 1) Color.White.copy(.1f)
                                    else Color_FFFF3A37.copy(.2f)
                                )
                        )
                    }
                }
                // content is drawn after the grid Column in the same Box, so the curve sits on top
                // of the lines.
                content()
            }
            // x坐标
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The X labels are spaced evenly with SpaceBetween, whatever their count; they are
                // not tied to the indices of dbList.
                xCoordinates.forEach {
                    Text(
                        text = it,
                        color = Color.White.copy(.4f),
                        fontSize = 10.sp,
                    )
                }
            }
        }
    }


}

/**
 * Draws the curve and its gradient fill, and handles tap and drag selection. maxY is the dB value
 * mapped to the top of the box. When every value is 0, nothing is emitted and only the grid shows.
 */
@Composable
private fun ChartContent(
    dbList: List<Int>,
    position: String,
    tab: String,
    maxY: Float,
    lineColor: Color,
    gradientColor: Color = lineColor,
    dbTextColor: Color = lineColor,
    dbBackgroundColor: Color = dbTextColor.copy(alpha = 0.1f)
) {
    if (dbList.any { it != 0 }) {
        // Keyed on dbList, so a new list resets the selection to a fresh ChartState.
        val chartState = remember(dbList) {
            mutableStateOf(ChartState(dbList = dbList))
        }
        // offset (the marker x) and textOffset (the label x) are not keyed on dbList, so they keep
        // their pixel values when the list changes.
        var offset by remember { mutableFloatStateOf(0f) }
        var textOffset by remember { mutableFloatStateOf(0f) }
        // textSize is the label's 44dp width in pixels, used to centre and clamp the label.
        val textSize = (32.dp + 12.dp).toFloatPx()
        // Tap and drag both go through here, so the marker, the label and the selected index
        // always update together from one pixel offset.
        fun onOffsetChange(newOffset: Float, width: Int) {
            offset = newOffset
            // Centres the label on the touch, then clamps it inside the box. With width 1000 and
            // textSize 132, a touch at 50 gives -16, clamped to 0; a touch at 980 gives 914,
            // clamped to 868.
            textOffset = (offset - textSize / 2).coerceIn(0f, (width - textSize).toFloat())
            // Maps the offset to the nearest data index. With 25 values and width 1000, offset 480
            // gives 0.48 × 24 = 11.52, which rounds to 12. Offsets outside the box are clamped to
            // the first or last index.
            chartState.value = chartState.value.copy(
                selectedIndex = ((offset / width).coerceIn(0f, 1f) * ((chartState.value.dbList.size) - 1)).roundToInt()
            )
        }
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(dbList) {
                    // Runs once when this pointer-input block starts, before tap detection begins;
                    // a new dbList restarts the block. It does not run once per tap. category is
                    // "2" when SubscribeManager reports a purchase, otherwise "1".
                    Mediation104Statistic.post104(
                        pageId = "c000_data_detail_all",
                        category = if (SubscribeManager.isPurchased()) "2" else "1",
                        action = "1",
                        from = position,
                    )
                    // size here is the pointer-input node's size, which equals the Canvas size
                    // because the Canvas fills its box.
                    detectTapGestures(
                        onTap = {
                            onOffsetChange(it.x, size.width)
                        },
                    )
                }
                .pointerInput(dbList) {
                    // onDragStart only moves offset, without recomputing the label or index. The
                    // first onHorizontalDrag call brings them in line.
                    detectHorizontalDragGestures(
                        onDragStart = {
                            offset = it.x
                        },
                        onHorizontalDrag = { _, dragAmount ->
                            val newOffset = if ((offset + dragAmount).isNaN()) 0f else offset + dragAmount
                            onOffsetChange(newOffset, size.width)
                        }
                    )
                }
        ) {
            // The points span the full width: index 0 is at x = 0 and the last index is at x =
            // width, each step being width / (n - 1).
            val width = size.width
            val height = size.height
            val space = width / ((dbList.size) - 1)

            val points = dbList.mapIndexed { index, point ->
                val x = index * space
                // Y is flipped so higher dB values sit higher. With maxY 90 and height 360, a
                // value of 30 maps to 360 - 120 = 240.
                val y = height - (point.toFloat() / maxY) * height
                Offset(x, y)
            }

            // 绘制平滑曲线
            val yStart = height - (dbList.first().toFloat() / maxY) * height
            // The path starts at the first point (yStart equals points[0].y), then adds one cubic
            // segment per adjacent pair.
            val path = Path().apply {
                moveTo(0f, yStart)
                points.zipWithNext().forEach { (start, end) ->
                    // 计算贝塞尔曲线控制点
                    buildCurveLine(this, start, end)
                }
            }

            // The stroke is drawn before the path is extended, so the closing edges added below
            // are filled but never outlined.
            drawPath(
                path = path,
                color = lineColor,
                style = Stroke(
                    width = 2.dp.toPx(),
                    cap = StrokeCap.Round,
                    join = StrokeJoin.Bevel
                ),
            )
            // 填充渐变
            path.lineTo(width, height)
            // Closes the shape down to the bottom-right, across to the bottom-left, and back up to
            // the start, giving the area under the curve for the fill.
            path.lineTo(0f, height)
            path.lineTo(0f, yStart)
            // The gradient runs from 30% alpha at the y of the highest value to fully transparent
            // below it. Brush.verticalGradient's default endY is the bottom of the drawing area.
            drawPath(
                path = path,
                brush = Brush.verticalGradient(
                    colors = listOf(
                        gradientColor.copy(alpha = .3f),
                        gradientColor.copy(
                            alpha = 0f
                        )
                    ),
                    startY = height - (dbList.max() / maxY) * height // 渐变从最大值处开始

                )
            )
        }

        // The marker appears only after the first tap or drag, because ChartState starts with no
        // selected index.
        val selectedIndex = chartState.value.selectedIndex
        selectedIndex?.let {
            // return leaves ChartContent, so nothing is drawn for a stored index that no longer
            // fits the current list.
            if (it > dbList.lastIndex) {
                return
            }
            // graphicsLayer translation moves the line without changing layout, so the marker
            // slides along the top-start of the box as offset changes.
            DashLine(
                Modifier
                    .size(0.5.dp, 120.dp)
                    .graphicsLayer {
                        translationX = offset
                    }
            )

            // The label is sized 44dp by 29dp to match textSize, then shifted by the clamped
            // textOffset. wrapContentSize centres the text inside its background.
            Text(
                text = "${dbList[selectedIndex]}dB",
                modifier = Modifier
                    .padding(top = 5.dp)
                    .size(32.dp + 12.dp, 29.dp)
                    .graphicsLayer {
                        translationX = textOffset
                    }
                    .background(dbBackgroundColor, RoundedCornerShape(8.dp))
                    .wrapContentSize(),
                fontSize = 11.sp,
                color = dbTextColor,
            )
        }

    }
}

/**
 * Environmental card: plots environmentDbList with tab "5". Its summary shows the rounded average
 * and the maximum, each with a warning icon above 50.
 */
@Composable
fun EnvironmentalSoundChart(sleepData: SleepData, needUnlock: Boolean) {
    BaseSoundChart(
        sleepData = sleepData,
        needUnlock = needUnlock,
        tab = "5",
        iconId = DrawableIds.ic_sleep_environment_new,
        title = stringResource(StringResources.sleep_environment_title_2),
        lineColor = Color_FF38D988,
        gradientColor = Color_FF46B97F,
        unlockTitle = stringResource(StringResources.sl_statistic_Day_pay_environment_1),
        unlockDetail = stringResource(StringResources.sl_statistic_Day_pay_environment_2),
        dbList = sleepData.environmentDbList,
        dbTextColor = Color_FF3FFF9E,
        dbBackgroundColor = Color_FF203732.copy(alpha = 0.8f),
        extraInfo = {
            val environmentDbList = sleepData.environmentDbList
            if (environmentDbList.any { it != 0 }) {
                // average() gives a Double, which is rounded to the nearest Int; for example, [40,
                // 45, 46] averages 43.67, shown as 44.
                val averageSpl =
                    environmentDbList.average().roundToInt()
                val maxSpl = environmentDbList.max()
                ExtraInfo(
                    stringResource(StringResources.sl_statistic_detail_healthAnalysis_averageSnore),
                    averageSpl.toString(),
                    "db",
                    DrawableIds.ic_warning.takeIf { averageSpl > 50 }
                )
                ExtraInfo(
                    stringResource(StringResources.sl_statistic_detail_healthAnalysis_maxSnore),
                    maxSpl.toString(),
                    "db",
                    DrawableIds.ic_warning.takeIf { maxSpl > 50 }
                )
            } else {
                // The when has no else branch, so as an expression it must cover every subtype of
                // SleepData. All three branches here use the same string.
                Text(
                    text = when (sleepData) {
                        is SleepDayData -> stringResource(StringResources.sl_statistic_detail_environment_noData_desc)
                        is SleepMonthData -> stringResource(StringResources.sl_statistic_detail_environment_noData_desc)
                        is SleepWeekData -> stringResource(StringResources.sl_statistic_detail_environment_noData_desc)
                    },
                    fontSize = 16.sp,
                    color = Color.White.copy(.8f),
                    modifier = Modifier
                        .widthIn(max = 346.dp),
                    textAlign = TextAlign.Center
                )
            }
        }
    )
}

/**
 * One summary column: an optional icon and the value with its unit on one line, and the title
 * below. iconId is null when the caller's takeIf condition fails, and then no image is emitted.
 */
@Composable
private fun ExtraInfo(title: String, value: String, unit: String, iconId: Int? = null) {
    return Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            iconId?.let {
                Image(
                    painter = painterResource(iconId),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 0.dp, end = 4.dp, top = 0.dp)
                        .size(16.dp)
                )
            }
            // Value and unit share one annotated string, so they stay on one baseline with
            // different sizes, 20sp and 14sp.
            Text(
                text = buildAnnotatedString {
                    withStyle(
                        SpanStyle(
                            fontSize = 20.sp
                        )
                    ) { append(value) }
                    withStyle(SpanStyle(fontSize = 14.sp)) { append(unit) }
                },
                color = Color.White,
                fontWeight = FontWeight.SemiBold
            )

        }
        Spacer(Modifier.height(5.dp))
        // The minimum width of 100dp keeps short titles from shrinking their column, which keeps
        // the 20dp-spaced columns apart.
        Text(
            title,
            color = Color.White.copy(.6f),
            fontSize = 12.sp,
            modifier = Modifier
                .widthIn(min = 100.dp)
                .wrapContentWidth(),
        )
    }
}

/**
 * MolarSoundChart plots molarDbList with tab "4". It uses the default text color, which is
 * lineColor, with a background in a different color.
 */
@Composable
fun MolarSoundChart(sleepData: SleepData, needUnlock: Boolean) {
    BaseSoundChart(
        sleepData = sleepData,
        needUnlock = needUnlock,
        tab = "4",
        iconId = DrawableIds.ic_sleep_molar_new,
        title = stringResource(StringResources.sleep_bruxism_title_2),
        lineColor = Color_FF63D2FE,
        unlockTitle = stringResource(StringResources.sl_statistic_Day_pay_molar_1),
        unlockDetail = stringResource(StringResources.sl_statistic_Day_pay_molar_2),
        dbList = sleepData.molarDbList,
        dbBackgroundColor = Color_FF212935.copy(.8f),
        extraInfo = {
            val molarDbList = sleepData.molarDbList
            if (molarDbList.any { it != 0 }) {
                // Counts the positive entries and divides by 60, shown to one decimal. For
                // example, 90 positive entries give 1.5. The warning appears above 0.5, meaning
                // more than 30 positive entries.
                val molarTime = molarDbList.count { it > 0 } / 60.0f
                // The frequency is the number of separate runs of positive values, from
                // getFrequency.
                val molarFrequency = getFrequency(sleepData.molarDbList)
                ExtraInfo(
                    stringResource(StringResources.sl_statistic_detail_healthAnalysis_Time),
                    "%.1f".format(molarTime),
                    stringResource(StringResources.sl_statistic_Sleeptime_hourunit),
                    DrawableIds.ic_warning.takeIf { molarTime > 0.5f }
                )
                // An empty unit string shows the frequency as a bare number, with no icon.
                ExtraInfo(
                    stringResource(StringResources.sl_statistic_detail_healthAnalysis_frequency),
                    molarFrequency.toString(),
                    ""
                )
            } else {
                Text(
                    text = when (sleepData) {
                        is SleepDayData -> stringResource(StringResources.sl_statistic_detail_bruxism_noData_desc)
                        is SleepMonthData -> stringResource(StringResources.sl_statistic_detail_bruxism_month_noData_desc)
                        is SleepWeekData -> stringResource(StringResources.sl_statistic_detail_bruxism_week_noData_desc)
                    },
                    fontSize = 16.sp,
                    color = Color.White.copy(.8f),
                    modifier = Modifier
                        .widthIn(max = 346.dp),
                    textAlign = TextAlign.Center
                )
            }
        }
    )
}

/**
 * With an all-zero snoreDbList, the preview shows the no-data text branch and a chart with only
 * the grid.
 */
@Preview
@Composable
private fun SnorePreview() {
    SnoreSoundChart(
        sleepData = SleepDayData.random().copy(snoreDbList = listOf(0, 0, 0))
    )
}

/**
 * SnoreSoundChart plots snoreDbList with tab "3" and shows three summary values: a count-based
 * time, the rounded average and the maximum, each with its own warning threshold.
 */
@Composable
fun SnoreSoundChart(sleepData: SleepData, needUnlock: Boolean = false) {
    BaseSoundChart(
        sleepData = sleepData,
        needUnlock = needUnlock,
        tab = "3",
        iconId = DrawableIds.ic_sleep_snore_new,
        title = stringResource(StringResources.sleep_snore_title_2),
        lineColor = Color_FF38D988,
        gradientColor = Color_FF46B97F,
        unlockTitle = stringResource(StringResources.sl_statistic_Day_pay_snore_1),
        unlockDetail = stringResource(StringResources.sl_statistic_Day_pay_snore_2),
        dbList = sleepData.snoreDbList,
        dbTextColor = Color_FF3FFF9E,
        dbBackgroundColor = Color_FF203732.copy(alpha = 0.8f),
        extraInfo = {
            val snoreDbList = sleepData.snoreDbList
            if (snoreDbList.any { it != 0 }) {
                // Same rule as MolarSoundChart: the number of positive entries divided by 60, with
                // a warning above 0.5.
                val snoreTime = snoreDbList.count { it > 0 } / 60.0f
                val averageSpl =
                    snoreDbList.average().roundToInt()
                val maxSpl = snoreDbList.max()
                ExtraInfo(
                    stringResource(StringResources.sl_statistic_detail_healthAnalysis_Time),
                    "%.1f".format(snoreTime),
                    stringResource(StringResources.sl_statistic_Sleeptime_hourunit),
                    DrawableIds.ic_warning.takeIf { snoreTime > 0.5f })
                ExtraInfo(
                    stringResource(StringResources.sl_statistic_detail_healthAnalysis_averageSnore),
                    averageSpl.toString(),
                    "db",
                    DrawableIds.ic_warning.takeIf { averageSpl > 50 }
                )
                ExtraInfo(
                    stringResource(StringResources.sl_statistic_detail_healthAnalysis_maxSnore),
                    maxSpl.toString(),
                    "db",
                    DrawableIds.ic_warning.takeIf { maxSpl > 50 }
                )
            } else {
                Text(
                    text = when (sleepData) {
                        is SleepDayData -> stringResource(StringResources.sl_statistic_detail_snore_noData_desc)
                        is SleepMonthData -> stringResource(StringResources.sl_statistic_detail_snore_month_noData_desc)
                        is SleepWeekData -> stringResource(StringResources.sl_statistic_detail_snore_week_noData_desc)
                    },
                    fontSize = 16.sp,
                    color = Color.White.copy(.8f),
                    modifier = Modifier
                        .widthIn(max = 346.dp),
                    textAlign = TextAlign.Center
                )
            }
        }
    )
}

// Helper function for cubic bezier curve
private fun buildCurveLine(path: Path, startPoint: Offset, endPoint: Offset) {
    // Both control points sit at the horizontal midpoint: the first at the start's height, the
    // second at the end's. This gives a flat tangent at every data point, and each segment moves
    // only in one vertical direction, so it never rises above or dips below its two endpoints.
    val controlPoint1 = Offset(startPoint.x + (endPoint.x - startPoint.x) / 2, startPoint.y)
    val controlPoint2 = Offset(startPoint.x + (endPoint.x - startPoint.x) / 2, endPoint.y)
    path.cubicTo(
        controlPoint1.x, controlPoint1.y,
        controlPoint2.x, controlPoint2.y,
        endPoint.x, endPoint.y
    )
}

/**
 * Counts runs of consecutive positive values. flag starts true, so a positive first entry counts
 * at once. For example, [0, 5, 7, 0, 3, 0, 0, 4] gives 3.
 */
private fun getFrequency(list: List<Int>): Int {
    var flag = true
    var count = 0

    list.forEach {
        // Only the first positive value of a run counts; clearing flag ignores the rest of that
        // run.
        if (it > 0 && flag) {
            flag = false;
            count++
        } else if (it <= 0) {
            // Any zero or negative value ends the current run, so the next positive value starts a
            // new one.
            flag = true;
        }
    }
    return count
}
