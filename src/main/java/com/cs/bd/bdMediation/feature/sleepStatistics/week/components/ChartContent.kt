/*
 * Shows the sleep statistics charts for one SleepPeriodData as a vertically scrolling list, with
 * each chart and its localized title in its own lazy item. A single list state is shared by the
 * list and a one-time launch effect, so on first composition the item at focusIndex is animated
 * toward the center. Scrolling past the ends goes through an over-scroll modifier eased by
 * parabolaScrollEasing. The last item layers the screen time chart and a faint footer text over a
 * full-width background image.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.week.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cs.bd.bdMediation.feature.sleepStatistics.ChartTitle
import com.cs.bd.bdMediation.feature.sleepStatistics.SleepDistributionChart
import com.cs.bd.bdMediation.feature.sleepStatistics.chart.ScreenTimeChart
import com.cs.bd.bdMediation.feature.sleepStatistics.chart.period.histogram.SleepPeriodHistogramChart
import com.cs.bd.bdMediation.feature.sleepStatistics.chart.sound.EnvironmentalSoundChart
import com.cs.bd.bdMediation.feature.sleepStatistics.chart.sound.MolarSoundChart
import com.cs.bd.bdMediation.feature.sleepStatistics.chart.sound.SnoreSoundChart
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepPeriodData
import com.cs.bd.bdMediation.global.ext.animateScrollAndCentralizeItem
import com.cs.bd.bdMediation.global.widgets.overScrollVertical
import com.cs.bd.bdMediation.global.widgets.parabolaScrollEasing

import app.resources.DrawableIds
import app.resources.StringResources

/**
 * focusIndex counts the list's six items in order (0 stage histogram, 1 distribution, 2 bruxism, 3
 * snore, 4 environment, 5 screen time), so reordering or adding items changes which chart a given
 * index centers.
 */
@Composable
fun ChartContent(
    sleepPeriodData: SleepPeriodData,
    focusIndex: Int = 0
) {
    // Remembered so it survives recomposition; the launch effect and the LazyColumn must use this
    // same instance for the centering scroll to move the visible list.
    val state = rememberLazyListState()
    // Scroll the focused chart into the center once on first composition
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so it runs once per entry into composition; a later change
        // to focusIndex alone does not scroll again.
        state.animateScrollAndCentralizeItem(focusIndex)
    }
    // The lambda forwards the current and requested offsets to parabolaScrollEasing; the other
    // arguments are passed through unchanged to overScrollVertical.
    LazyColumn(
        modifier = Modifier.overScrollVertical(
            true,
            { currentOffset, newOffset -> parabolaScrollEasing(currentOffset, newOffset) },
            200f,
            0.75f
        ),
        state = state
    ) {
        // Index 0 and the default target of the initial centering scroll.
        item {
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ChartTitle(
                    title = stringResource(id = StringResources.sl_statistic_Day_StageName),
                )

                SleepPeriodHistogramChart(sleepPeriodData)
            }
        }

        item {
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ChartTitle(
                    title = stringResource(id = StringResources.sl_statistic_Day_TimeName),
                )

                SleepDistributionChart(sleepPeriodData)
            }
        }

        item {
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ChartTitle(
                    title = stringResource(id = StringResources.sleep_bruxism_title_1),
                )

                // The three sound charts all receive the same data and the same false argument.
                MolarSoundChart(sleepPeriodData, false)
            }
        }

        item {
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Only the snore and environment items get this 16 dp gap above their titles; the
                // first three items start directly with the title.
                Spacer(Modifier.height(16.dp))
                ChartTitle(
                    title = stringResource(id = StringResources.sleep_snore_title_1),
                )

                SnoreSoundChart(sleepPeriodData, false)
            }
        }

        item {
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(Modifier.height(16.dp))
                ChartTitle(
                    title = stringResource(id = StringResources.sleep_environment_title_1),
                )

                EnvironmentalSoundChart(sleepPeriodData, false)
            }
        }

        item {
            // Children draw in declaration order, so the image sits underneath the column that
            // follows.
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                // Aligned to the bottom center of the box, so the box height, driven mostly by the
                // column's text padding, decides how much of the image lies behind the chart.
                Image(
                    painter = painterResource(id = DrawableIds.image_49),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                )

                Column(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    ScreenTimeChart(
                        Modifier.padding(top = 16.dp),
                        sleepPeriodData
                    )

                    // The 105 dp top and 187 dp bottom padding make this item much taller than its
                    // content, leaving the footer text low on the screen over the background
                    // image.
                    Text(
                        modifier = Modifier
                            .padding(top = 105.dp, bottom = 187.dp)
                            .align(Alignment.CenterHorizontally),
                        text = stringResource(id = StringResources.sleep_statis_bottom),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Thin,
                        color = Color.White.copy(alpha = 0.5f),
                    )
                }
            }

        }
    }
}
