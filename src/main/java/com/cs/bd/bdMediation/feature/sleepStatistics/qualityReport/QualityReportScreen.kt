/*
 * Shows a sleep quality report screen: a back bar, a tab row and a horizontal pager that share one
 * pager state. State comes from QualityReportViewModel, and each page change posts a statistic
 * event and asks the view model to load the report for the matching tab. Every pager page draws
 * the same ReportContent from the current state.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.qualityReport

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.resources.DrawableIds
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.feature.route.NavControllerHelper
import com.cs.bd.bdMediation.feature.sleepStatistics.qualityReport.components.ReportContent
import com.cs.bd.bdMediation.feature.sleepStatistics.qualityReport.components.ReportTabRow
import com.cs.bd.bdMediation.global.compose.LocalNavController
import com.cs.bd.bdMediation.global.ext.debouncedClickable
import com.cs.bd.bdMediation.ui.theme.Color_FF03030F
import com.cs.bd.bdMediation.ui.theme.Color_FF191958

@Composable
fun QualityReportScreen() {
    val viewModel = hiltViewModel<QualityReportViewModel>()
    // Collecting as State makes the screen recompose whenever the view model emits a new
    // QualityReportState.
    val state by viewModel.states.collectAsState()
    val navController = LocalNavController.current
    // onChangePage forwards the tab to getQualityReport, so each page change starts a report load.
    QualityReportRoot(
        viewState = state,
        onBack = {
            NavControllerHelper.safePopBackStack(navController)
        },
        onChangePage = {
            viewModel.getQualityReport(it)
        }
    )
}

@Composable
private fun QualityReportRoot(
    viewState: QualityReportState,
    onBack: () -> Unit = {},
    onChangePage: (QualityReportTab) -> Unit = {},
) {
    // This scope survives recompositions and goes to ReportTabRow together with pagerState, so
    // tabs and pager stay in step.
    val coroutineScope = rememberCoroutineScope()
    // Enum order sets page order: page i always maps to reportTabs[i].
    val reportTabs = QualityReportTab.entries.toTypedArray()
    // selectedIndex is used only when the pager state is first created, so later changes to it in
    // the state do not move the pager.
    val pagerState = rememberPagerState(viewState.selectedIndex, pageCount = {
        reportTabs.size
    })
    // Track each page change and load the report of the newly shown tab
    LaunchedEffect(pagerState) {
        // snapshotFlow emits the current page once when collection starts and then on each
        // distinct change, so the first tab's report also loads on entry without any swipe.
        snapshotFlow { pagerState.currentPage }
            .collect { page ->
                Mediation104Statistic.post104(
                    "f000_detail_doctor_page", null, null, null, (page + 1).toString()
                )
                // Page is always in 0 until reportTabs.size, so indexing stays in range. For
                // example, swiping to the second page gives page 1, posts "2" to the statistic and
                // then loads reportTabs[1].
                onChangePage(reportTabs[page])
            }
    }
    // endY is in pixels, not dp. Below 400px the background stays solid Color_FF03030F.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color_FF191958,
                        Color_FF03030F
                    ), endY = 400f
                )
            )
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TopBar(onBack)
        ReportTabRow(
            pagerState = pagerState,
            reportTabs = reportTabs,
            scope = coroutineScope
        )
        // Draws a 1dp divider at 10% white, 13dp below the tab row.
        Spacer(
            modifier = Modifier
                .padding(top = 13.dp)
                .fillMaxWidth()
                .height(1.dp)
                .background(color = Color.White.copy(0.1f))
        )
        // With snapPositionalThreshold 0.1f, a slow drag released past 10% of a page's width
        // settles on the next page. The page index is ignored, so what a page shows depends only
        // on the report loaded into viewState.
        HorizontalPager(
            state = pagerState,
            flingBehavior = PagerDefaults.flingBehavior(
                pagerState,
                snapPositionalThreshold = 0.1f,
            ),
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 36.dp),

        ) { _ ->
            ReportContent(viewState)
        }
    }
}

@Preview
@Composable
private fun PreviewQualityReport() {
    // The preview keeps the default no-op callbacks, so page changes here load nothing and back
    // does nothing.
    QualityReportRoot(QualityReportState(false, 1))
}

/**
 * The row holds only the back icon, which makes it 44dp tall: a 32dp icon plus 6dp padding above
 * and below. A null content description leaves the icon unlabelled for accessibility services.
 */
@Composable
private fun TopBar(
    onBack: () -> Unit = {}
) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painterResource(DrawableIds.ic_back),
            null,
            modifier = Modifier
                .padding(vertical = 6.dp)
                .size(32.dp)
                .debouncedClickable { onBack() }
        )
    }
}
