package com.cs.bd.bdMediation.global.widgets.pullRefresh

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberPullToRefreshLayoutState(formatTime : (Long)-> String = {""}) : PullToRefreshLayoutState{
    // No keys, so only the first formatTime is kept; later lambdas are ignored.
    return remember {
        PullToRefreshLayoutState(formatTime)
    }
}
