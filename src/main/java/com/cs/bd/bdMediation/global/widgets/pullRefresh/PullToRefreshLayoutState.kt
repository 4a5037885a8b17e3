package com.cs.bd.bdMediation.global.widgets.pullRefresh

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
fun rememberPullToRefreshLayoutState(formatTime : (Long)-> String = {""}) : PullToRefreshLayoutState{
    // No keys, so only the first formatTime is kept; later lambdas are ignored.
    return remember {
        PullToRefreshLayoutState(formatTime)
    }
}

/**
 * State of [PullToRefreshLayout]: the indicator's state and the text of the last refresh time,
 * made by formatTime from the time [refresh] was last called.
 */
class PullToRefreshLayoutState(private val formatTime: (Long) -> String) {
    private val _refreshIndicatorState = mutableStateOf(RefreshIndicatorState.Default)
    val refreshIndicatorState: State<RefreshIndicatorState> get() = _refreshIndicatorState

    private val _lastRefreshText = mutableStateOf("")
    val lastRefreshText: State<String> get() = _lastRefreshText

    fun updateRefreshState(state: RefreshIndicatorState) {
        _refreshIndicatorState.value = state
    }

    fun refresh() {
        _refreshIndicatorState.value = RefreshIndicatorState.Refreshing
        _lastRefreshText.value = formatTime(System.currentTimeMillis())
    }
}
