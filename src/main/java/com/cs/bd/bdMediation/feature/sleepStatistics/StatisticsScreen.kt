/*
 * Shows the sleep statistics screen. With data, it draws a dark backdrop with a gradient strip, a
 * title, and Day/Week/Month tabs that drive a three-page pager. Without data, it draws a demo day
 * chart under a dimming overlay, with a two-colour prompt and an arrow. A single effect watches
 * the pager page: each change posts a statistic event and clears the week focus when the week page
 * is not showing. A "scrollTo" int left in the current back stack entry's saved state opens the
 * week page focused on that index, and is then removed so it acts once.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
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
import androidx.navigation.compose.currentBackStackEntryAsState
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.feature.sleepStatistics.day.DayStatisticsScreen
import com.cs.bd.bdMediation.feature.sleepStatistics.day.chart.DayChartRoot
import com.cs.bd.bdMediation.feature.sleepStatistics.day.chart.DayChartState
import com.cs.bd.bdMediation.feature.sleepStatistics.day.chart.SleepDataState.Success
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepDayData
import com.cs.bd.bdMediation.feature.sleepStatistics.month.MonthStatisticsScreen
import com.cs.bd.bdMediation.feature.sleepStatistics.week.WeekStatisticsScreen
import com.cs.bd.bdMediation.global.compose.LocalNavController
import com.cs.bd.bdMediation.global.ext.conditional
import com.cs.bd.bdMediation.global.ext.debouncedClickable
import com.cs.bd.bdMediation.ui.theme.Color_FF03030F
import com.cs.bd.bdMediation.ui.theme.Color_FF171775
import com.cs.bd.bdMediation.ui.theme.Color_994F6CFF
import com.cs.bd.bdMediation.ui.theme.Color_FFFFE45D
import app.resources.DrawableIds
import app.resources.StringResources
import kotlinx.coroutines.launch

/**
 * The preview renders only the with-data branch; the demo branch is reachable only through
 * StatisticsScreen with hasData false.
 */
@Preview
@Composable
private fun PreviewStatistics() {
    StatisticsRoot()
}

@Composable
fun StatisticsScreen(
    hasData: Boolean,
) {
    if (hasData) {
        StatisticsRoot()
    }else {
        DemoData()
    }
}

@Composable
private fun StatisticsRoot() {
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color_FF03030F)) {
        // The gradient fades from Color_FF171775 at the top into the base background over the
        // first 149dp.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(149.dp)
                .background(
                    Brush.verticalGradient(
                        listOf(Color_FF171775, Color_FF03030F)
                    )
                )
        )
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            stringResource(StringResources.sl_statistic_topName),
            modifier = Modifier.padding(start = 16.dp, top = 15.dp),
            color = Color.White,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
        )
        // The page count is fixed at three, matching the three tabs and the three branches of the
        // pager's when.
        val pageState = rememberPagerState(pageCount = { 3 })
        var weekFocusIndex by remember { mutableIntStateOf(0) }
        // Keyed on Unit, so it starts once. snapshotFlow emits the current page at once and again
        // on each page change. Leaving the week page resets weekFocusIndex to 0, so returning
        // there by tab or swipe does not reuse an earlier back-stack focus.
        LaunchedEffect(Unit) {
            snapshotFlow { pageState.currentPage }
                .collect { index ->
                    if (index != 1) {
                        weekFocusIndex = 0
                    }
                    // The page index is posted one-based: the day page sends "1" and the week page
                    // sends "2".
                    Mediation104Statistic.post104("c000_data_timechoose", null, null, "1", (index + 1).toString())
                }
        }
        val coroutineScope = rememberCoroutineScope()
        val backStackEntry by LocalNavController.current.currentBackStackEntryAsState()
        // A "scrollTo" value handed back through the back stack opens the week page at that index
        LaunchedEffect(backStackEntry) {
            backStackEntry?.savedStateHandle?.let { savedStateHandle ->
                savedStateHandle.get<Int>("scrollTo")?.let { scrollTo ->
                    coroutineScope.launch {
                        weekFocusIndex = scrollTo
                        pageState.scrollToPage(1)
                    }
                }
                // Removal runs whether or not a value was found, so a handed-back index triggers
                // the jump only once for that entry.
                savedStateHandle.remove<Int>("scrollTo")
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 27.dp)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Selection follows currentPage, so swiping also moves the highlight. Taps jump to the
            // page with scrollToPage, which does not animate.
            DateTab(stringResource(StringResources.sl_statistic_day), pageState.currentPage == 0) {
                coroutineScope.launch {
                    pageState.scrollToPage(0)
                }
            }
            DateTab(stringResource(StringResources.sl_statistic_week), pageState.currentPage == 1) {
                coroutineScope.launch {
                    pageState.scrollToPage(1)
                }
            }
            DateTab(stringResource(StringResources.sl_statistic_month), pageState.currentPage == 2) {
                coroutineScope.launch {
                    pageState.scrollToPage(2)
                }
            }
        }
        HorizontalPager(pageState, modifier = Modifier
            .fillMaxSize()
            .padding(top = 10.dp)) {
            // Only the week page takes a parameter, the focus index shared with the page-change
            // and back-stack effects above.
            when (it) {
                0 -> DayStatisticsScreen()
                1 -> WeekStatisticsScreen(weekFocusIndex)
                2 -> MonthStatisticsScreen()
            }
        }
    }
}

@Composable
private fun DateTab(dateStr: String, isSelected: Boolean = false, onClick: () -> Unit = {}) {
    // The pill background is added only when the tab is selected. It comes before the padding, so
    // it covers the padded area. The click modifier comes after both paddings, so only the inner
    // area around the text responds to taps.
    Box(
        modifier = Modifier
            .conditional(isSelected) {
                Modifier.background(
                    Color_994F6CFF,
                    RoundedCornerShape(22.dp)
                )
            }
            .padding(horizontal = 20.dp)
            .padding(top = 10.dp, bottom = 9.dp)
            .debouncedClickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = dateStr,
            color = Color.White.copy(alpha = if (isSelected) 1f else 0.6f),
            fontSize = 14.sp
        )
    }
}

@Composable
private fun DemoData(

) {
    // The chart is fed a Success state holding one demo day. It is emitted before the overlay
    // Column below.
    DayChartRoot(DayChartState(sleepDayDataState = Success(mutableListOf<SleepDayData>().apply { add(SleepDayData.demoData) })))
    // The 40% black fill dims whatever lies under the overlay, and Arrangement.Bottom pushes the
    // prompt and arrow to the bottom edge.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.4f))
            .padding(horizontal = 50.dp),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val stringF = stringResource(StringResources.sl_statistic_Day_Nodata_show_1)
        val string2 = stringResource(StringResources.sl_statistic_Day_Nodata_show_2)
        // Keeps the part of stringF that comes before string2. For example, with "Record your
        // sleep now" and "now", indexOf gives 18 and the prefix is "Record your sleep ". If
        // string2 is absent, indexOf returns -1, which is coerced to 0, so the prefix is empty.
        // Any text after string2 in stringF is not shown.
        val stringF2 = stringF.substring(0, stringF.indexOf(string2).coerceAtLeast(0))
        Text(
            buildAnnotatedString {
                withStyle(SpanStyle(color = Color.White)) {
                    append(stringF2)
                }
                // string2 is appended on its own in the highlight colour, after the white prefix.
                withStyle(SpanStyle(color = Color_FFFFE45D)) {
                    append(string2)
                }
            }, fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center)
        // The arrow has no content description, so accessibility services treat it as decorative.
        Image(painterResource(DrawableIds.ic_arrow_demo),contentDescription = null, modifier = Modifier.padding(top = 10.dp))
    }

}
