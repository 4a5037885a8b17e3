/*
 * Shows a paged list of daily sleep statistics under pull-to-refresh. DayStatisticsScreen gets its
 * view model from Hilt, collects the view model's paged flow into LazyPagingItems and passes them
 * to DayStatisticsRoot. DayStatisticsRoot renders month headers and per-day record cards, adds
 * loading spinners for refresh and append, and shows an empty screen when a finished refresh
 * returns nothing. Tapping a record posts a statistic event and then navigates to that day's
 * chart.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.day

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import kotlinx.coroutines.launch

import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.feature.sleepStatistics.day.chart.navigateToDayChart
import com.cs.bd.bdMediation.global.compose.LocalNavController
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.bdMediation.global.widgets.InfiniteRotateLoading
import com.cs.bd.bdMediation.global.widgets.pullRefresh.PullToRefreshLayout
import com.cs.bd.bdMediation.global.widgets.pullRefresh.rememberPullToRefreshLayoutState

@Composable
fun DayStatisticsScreen(
) {
    val viewModel: DayStatViewModel = hiltViewModel()
    // Keyed on Unit, so the log runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        LogUtils.d("statisticsScreen", "day")
    }
    val items = viewModel.pagedItems.collectAsLazyPagingItems()
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        DayStatisticsRoot(items)
    }
}

@Composable
private fun DayStatisticsRoot(lazyPageItems: LazyPagingItems<DaySleepStatisticsContract>) {
    // Read once per recomposition, and each branch below checks this snapshot.
    val combineLoadState = lazyPageItems.loadState
    val pullToRefreshState = rememberPullToRefreshLayoutState {
        ""
    }
    val coroutineScope = rememberCoroutineScope()
    val navController = LocalNavController.current
    // Pulling is enabled only when the list has at least one item, and the indicator follows the
    // refresh load state.
    PullToRefreshLayout(
        enabled = lazyPageItems.itemCount != 0,
        refreshing = combineLoadState.refresh is LoadState.Loading,
        pullRefreshLayoutState = pullToRefreshState,
        onRefresh = {
            coroutineScope.launch {
                // Reloads from the first page, which sets refresh to Loading and so drives the
                // refreshing flag above.
                lazyPageItems.refresh()
            }
        },
        content = {
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
                contentPadding = PaddingValues(top = 15.dp)
            ) {
                // Indexing the paging items also tells Paging which position is in view, so it can
                // load nearby pages; placeholder positions return null.
                items(lazyPageItems.itemCount) { index ->
                    when (val item = lazyPageItems[index]) {
                        is DayStatisticsCard.MonthHeader -> {
                            MonthHeader(item.month)
                        }

                        is DayStatisticsCard.Record -> {
                            SleepRecordCard(
                                item.dateYMDStr,
                                item.count,
                                onClick = {
                                    Mediation104Statistic.post104("c000_data_check", observerId = item.dateYMDStr)
                                    navigateToDayChart(navController, item.date.time)
                                },
                            )
                        }

                        // A slot that is not loaded yet shows a spinner only during a refresh;
                        // otherwise it stays blank.
                        null -> {
                            if (combineLoadState.refresh is LoadState.Loading) {
                                InfiniteRotateLoading(Modifier.fillMaxSize())
                            }
                        }
                    }
                }
                // While the next page loads, an extra row with a spinner goes after the last
                // loaded item.
                if (combineLoadState.append is LoadState.Loading) {
                    item {
                        InfiniteRotateLoading(
                            modifier = Modifier
                                .padding(vertical = 16.dp)
                                .fillMaxWidth()
                        )
                    }
                }
                // Fixed 44dp of trailing space always ends the list, even when a spinner row comes
                // before it.
                item {
                    Spacer(Modifier.height(44.dp))
                }
            }

            if (lazyPageItems.loadState.refresh is LoadState.NotLoading
                && lazyPageItems.itemCount == 0
            ) {
                // Drawn over the list only after a refresh has finished with zero items, so it
                // stays hidden while loading or when the refresh fails.
                StatisticsEmptyScreen()
            }
        }
    )
}
