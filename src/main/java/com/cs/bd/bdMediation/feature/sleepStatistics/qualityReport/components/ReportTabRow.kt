/*
 * Draws the sleep quality report's horizontally scrollable tab row and keeps it in step with a
 * pager. The selected tab follows pagerState.currentPage, and PagerTabIndicator draws the
 * indicator from the measured tab positions. Tapping a tab starts an animated page scroll in the
 * caller's scope, and that scroll is what moves the selection.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.qualityReport.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cs.bd.bdMediation.feature.home.mediatation.PagerTabIndicator
import com.cs.bd.bdMediation.feature.sleepStatistics.qualityReport.QualityReportTab
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 睡眠报告Tab
 */
@Composable
fun ReportTabRow(
    pagerState: PagerState,
    reportTabs: Array<QualityReportTab>,
    scope: CoroutineScope
) {

    ScrollableTabRow(
        selectedTabIndex = pagerState.currentPage,
        modifier = Modifier
            .fillMaxWidth(),
        containerColor = Color.Transparent,
        edgePadding = 0.dp,
        indicator = @Composable {
            // The indicator is only drawn once tab positions exist, so PagerTabIndicator never
            // receives an empty list.
            if (it.isNotEmpty()) {
                PagerTabIndicator(
                    tabPositions = it,
                    pagerState = pagerState,
                    color = Color_FF4F6CFF,
                    width = 20.dp,
                    height = 3.dp
                )
            }
        },
        divider = {}
    ) {
        // One tab is made per reportTabs entry, in array order, and tab index i stands for pager
        // page i, so the array and the pager's pages must line up.
        reportTabs.forEachIndexed { index, tab ->

            val selected = pagerState.currentPage == index
            // wrapContentWidth lets each tab size itself to its label instead of taking a fixed
            // share of the row.
            val modifier = Modifier.wrapContentWidth()

            val selectedColor = Color.White
            // Unselected labels use white at 60% alpha, so only the current page's title is fully
            // opaque.
            val unselectedColor = Color.White.copy(alpha = 0.6f)

            Tab(
                selected = selected,
                onClick = {
                    scope.launch {
                        // animateScrollToPage suspends, hence the launch. The highlight changes
                        // when currentPage updates during the scroll, not at the moment of the
                        // click.
                        pagerState.animateScrollToPage(index)
                    }
                },
                modifier = modifier,
                selectedContentColor = selectedColor,
                unselectedContentColor = unselectedColor,
                content = {
                    Text(
                        text = stringResource(id = tab.titleId),
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .padding(top = 15.dp, bottom = 6.dp),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )
                },
            )
        }
    }
}
