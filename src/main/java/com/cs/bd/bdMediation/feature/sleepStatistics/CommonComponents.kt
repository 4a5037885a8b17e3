/*
 * Shared Compose pieces for the sleep statistics screens: a dark rounded chart container, a layout
 * that stacks a header over a body, a tab-shaped coloured header drawn on a Canvas, a title, a
 * load-failure placeholder and a sleep distribution chart with info cards. ChartHeaderContainer
 * and ChartHeader both use 24dp, so the band where the body overlaps the header is as tall as the
 * header's flared bottom strip. SleepDistributionChart reads the purchase state from
 * SubscribeManager and, for a non-subscriber viewing a real day record, shows demo data with
 * masked card values under a full-size overlay that opens the subscription route when tapped.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.DrawableIds
import app.resources.StringResources
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeManager
import com.cs.bd.bdMediation.core.business.subscribe.route.SubscribeRoute
import com.cs.bd.bdMediation.feature.sleepStatistics.chart.SleepDonutChart
import com.cs.bd.bdMediation.feature.sleepStatistics.components.SleepInfoCard
import com.cs.bd.bdMediation.feature.sleepStatistics.components.SleepInfoDialog
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepData
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepDayData
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepInfo
import com.cs.bd.bdMediation.global.ext.noRippleClickable
import com.cs.bd.bdMediation.ui.theme.Color_FF1D1E28
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF
import kotlinx.coroutines.launch

/**
 * Wraps content in a dark panel with 24dp rounded corners; clip comes before background, so the
 * fill is cut to the rounded shape too.
 */
@Composable
internal fun ChartContainer(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(24.dp))
            .background(Color_FF1D1E28),
        contentAlignment = Alignment.TopStart,
        content = content
    )
}

/**
 * Stacks the first child above the last one, letting the last overlap the first by 24dp.
 */
@Composable
internal fun ChartHeaderContainer(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Layout(
        modifier = modifier,
        content = content,
        measurePolicy = object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints
            ): MeasureResult {
                // The overlap in pixels, e.g. 48px at a density of 2.
                val radius = 24.dp.roundToPx()

                // Every child gets the full incoming constraints; first() and last() below require
                // at least one child.
                val placeables = measurables.map { it.measure(constraints) }

                // The layout always takes the maximum width, whatever its children measure.
                val width = constraints.maxWidth
                // All child heights are summed, but only the first and last children are placed.
                // Example with a 100px header, a 300px body and a 48px radius: 100 + 300 - 48 =
                // 352px.
                val height = placeables.sumOf { it.height } - radius

                return layout(width, height) {
                    placeables.first().placeRelative(0, 0)
                    // In the example the body starts at y = 100 - 48 = 52, so its top 48px cover
                    // the header's bottom band.
                    placeables.last().placeRelative(0, placeables.first().height - radius)
                }
            }
        }
    )
}

/**
 * The default bottom padding of 34dp keeps the text above the 24dp strip that the body overlaps in
 * ChartHeaderContainer.
 */
@Composable
internal fun ChartHeader(
    modifier: Modifier = Modifier,
    textBottomPadding: Dp = 34.dp,
    text: String = stringResource(StringResources.sl_statistic_eff1),
    color: Color = Color_FF4F6CFF,
    textColor: Color = Color.White
) {
    val cornerRadiusDp = 24.dp
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // Rounded top corners, with the bottom corners curving outward below the box
        Canvas(modifier = Modifier.matchParentSize()) {
            val cornerRadius = cornerRadiusDp.toPx()
            val width = size.width
            val height = size.height
            val path = Path().apply {
                // The top-left corner runs from (0, r) to (r, 0) around a circle centred at (r,
                // r).
                arcTo(
                    rect = Rect(offset = Offset(0f, 0f), size = Size(cornerRadius * 2, cornerRadius * 2)),
                    startAngleDegrees = 180f,
                    sweepAngleDegrees = 90f,
                    forceMoveTo = false
                )
                lineTo(width - cornerRadius, 0f)
                // The top-right corner runs from (w - r, 0) to (w, r).
                arcTo(
                    rect = Rect(offset = Offset(width - cornerRadius * 2, 0f), size = Size(cornerRadius * 2, cornerRadius * 2)),
                    startAngleDegrees = -90f,
                    sweepAngleDegrees = 90f,
                    forceMoveTo = false
                )
                // The right edge runs all the way down to the full height h.
                lineTo(width, height)
                // The circle is centred at (w - r, h). The arc runs counter-clockwise from (w, h)
                // up to (w - r, h - r), giving a concave curve.
                arcTo(
                    rect = Rect(offset = Offset(width - cornerRadius * 2, height - cornerRadius), size = Size(cornerRadius * 2, cornerRadius * 2)),
                    startAngleDegrees = 0f,
                    sweepAngleDegrees = -90f,
                    forceMoveTo = false
                )
                // Between the two bottom curves, the lower edge sits r above the box bottom. With
                // h = 100 and r = 48 it is at y = 52.
                lineTo(cornerRadius, height - cornerRadius)
                // This mirrors the right side: from (r, h - r) down to (0, h) around a circle
                // centred at (r, h).
                arcTo(
                    rect = Rect(offset = Offset(0f, height - cornerRadius), size = Size(cornerRadius * 2, cornerRadius * 2)),
                    startAngleDegrees = -90f,
                    sweepAngleDegrees = -90f,
                    forceMoveTo = false
                )
                lineTo(0f, cornerRadius)
            }
            // drawPath fills by default, so the closed outline is painted solid in color.
            drawPath(path, color)
        }

        Text(
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .padding(top = 12.dp, bottom = textBottomPadding),
            text = text,
            color = textColor,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * The default modifier carries the padding, so a caller passing its own modifier loses both
 * paddings.
 */
@Composable
internal fun ChartTitle(
    modifier: Modifier = Modifier.padding(top = 29.dp, bottom = 18.dp),
    title: String
) {
    Text(
        modifier = modifier,
        text = title,
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
    )
}

@Preview
@Composable
private fun HeaderPreview() {
    ChartHeader()
}

@Composable
internal fun LoadFailed() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription marks the image as decorative for accessibility services.
        Image(
            painter = painterResource(DrawableIds.ic_stat_load_failed),
            contentDescription = null,
            modifier = Modifier.size(155.dp)
        )
        Text(
            modifier = Modifier.padding(top = 12.dp),
            text = stringResource(StringResources.sl_statistic_fail),
            color = Color.White.copy(alpha = 0.4f),
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun SleepDistributionChart(sleepData: SleepData) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // collectAsState recomposes when the purchase state changes, so buying a subscription swaps
    // the demo data for the real record.
    val isFullVersion by SubscribeManager.purchaseState.collectAsState()

    // Holds the card whose question mark was tapped; null means no dialog is shown.
    var dialogInfo: SleepInfo? by remember { mutableStateOf(null) }

    // Non-subscribers see demo data for real day records
    val needUnlock = !isFullVersion && sleepData is SleepDayData && !sleepData.demo
    val showData: SleepData = if (needUnlock) {
        SleepDayData.demoData
    } else {
        sleepData
    }

    Box(contentAlignment = Alignment.TopStart) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SleepDonutChart(sleepData = showData, needUnlock = needUnlock)

            // With at most two items per row and weight 1f on each card, two cards share a row's
            // width equally. A lone card on the last row takes the whole row.
            FlowRow(
                modifier = Modifier.padding(top = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                maxItemsInEachRow = 2
            ) {
                // The flag is true only when info.explain is non-null and the data is not a
                // SleepDayData, so cards in day views get false. When needUnlock is set, the value
                // is shown as "???" and the unit is blank.
                showData.getSleepInfoList().forEach { info ->
                    SleepInfoCard(
                        Modifier
                            .weight(1f)
                            .height(82.dp),
                        info.explain != null && showData !is SleepDayData,
                        stringResource(info.title),
                        if (needUnlock) "???" else info.value,
                        if (needUnlock) "" else info.unit,
                        onClickQuestionMark = {
                            dialogInfo = info
                        }
                    )
                }
            }
        }

        // The Spacer comes after the Column in the Box, so it is drawn on top and its full-size
        // click target takes every tap on the chart and cards.
        if (needUnlock) {
            Spacer(
                Modifier
                    .matchParentSize()
                    .noRippleClickable {
                        // launchSubscribe runs in a scope tied to this composition, so the
                        // coroutine is cancelled if the composable leaves the screen.
                        coroutineScope.launch {
                            SubscribeRoute.launchSubscribe(
                                context,
                                "7"
                            )
                        }
                    }
            )
        }
    }

    // A delegated var cannot be smart-cast, so the value is copied into a local before the null
    // check.
    val info = dialogInfo
    if (info != null) {
        // The dismiss lambda clears dialogInfo, which removes the dialog on the next
        // recomposition.
        SleepInfoDialog(stringResource(info.title), stringResource(info.explain!!)) {
            dialogInfo = null
        }
    }
}
