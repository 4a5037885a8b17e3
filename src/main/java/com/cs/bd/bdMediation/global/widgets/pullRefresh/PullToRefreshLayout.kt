/*
 * Lays out a pull-to-refresh column with an indicator header above the caller's content. The
 * Material3 pull state's distance fraction drives the indicator state in PullToRefreshLayoutState.
 * That state's Refreshing value tells the pull modifier whether a refresh is running. The caller's
 * refreshing flag going false returns the indicator to Default.
 */
package com.cs.bd.bdMediation.global.widgets.pullRefresh

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 下拉刷新
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PullToRefreshLayout(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    refreshing: Boolean = false,
    pullRefreshLayoutState: PullToRefreshLayoutState,
    onRefresh : () -> Unit,
    content: @Composable () -> Unit
) {
    val refreshState = pullRefreshLayoutState.refreshIndicatorState
    // Reruns whenever either key changes, so the indicator leaves Refreshing as soon as the caller
    // reports refreshing false.
    LaunchedEffect(refreshing, refreshState.value) {
        if(!refreshing && refreshState.value == RefreshIndicatorState.Refreshing){
            pullRefreshLayoutState.updateRefreshState(RefreshIndicatorState.Default)
        }
    }
    val lastTime = pullRefreshLayoutState.lastRefreshText

    val state = rememberPullToRefreshState()
    // 监听下拉距离以更新下拉刷新状态
    LaunchedEffect(state.distanceFraction) {
        // The fraction is pull distance over the 120.dp threshold. Exactly 1f records the time and
        // enters Refreshing. Above 1f shows ReachedThreshold; for example, 150.dp gives 1.25.
        // Between 0 and 1 shows PullingDown, and 0 changes nothing.
        if(state.distanceFraction == 1f){
            pullRefreshLayoutState.refresh()
        }else if(state.distanceFraction > 1f){
            pullRefreshLayoutState.updateRefreshState(RefreshIndicatorState.ReachedThreshold)
        }else if(state.distanceFraction > 0f){
            pullRefreshLayoutState.updateRefreshState(RefreshIndicatorState.PullingDown)
        }
    }
    // isRefreshing comes from the layout state, not the refreshing parameter. onRefresh fires when
    // a pull is released past the threshold.
    Column(modifier = modifier
        .fillMaxSize()
        .pullToRefresh(
            isRefreshing = refreshState.value == RefreshIndicatorState.Refreshing,
            state = state,
            enabled = enabled,
            threshold = 120.dp,
            onRefresh = {
                onRefresh()
            }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        PullToRefreshIndicator(
            indicatorState = refreshState.value,
            pullToRefreshProgress = state.distanceFraction,
            timeElapsed = lastTime.value
        )

        // weight(1f) gives the content all the height left below the indicator.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart){
            content()
        }
    }
}
