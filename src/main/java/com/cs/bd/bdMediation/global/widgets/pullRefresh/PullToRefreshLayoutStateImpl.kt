package com.cs.bd.bdMediation.global.widgets.pullRefresh

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf

/**
 * State of a PullToRefreshLayout: the indicator's state and the text telling how long ago the last
 * refresh finished (formatTime turns the elapsed milliseconds into that text).
 */
@Stable
class PullToRefreshLayoutState(private val formatTime: (Long) -> String) {
    val refreshIndicatorState: MutableState<RefreshIndicatorState> = mutableStateOf(RefreshIndicatorState.Default)
    val lastRefreshText: MutableState<String> = mutableStateOf("")
    private var lastRefreshTime = System.currentTimeMillis()

    fun updateRefreshState(state: RefreshIndicatorState) {
        val now = System.currentTimeMillis()
        if (state == RefreshIndicatorState.Default && refreshIndicatorState.value == RefreshIndicatorState.Refreshing) {
            lastRefreshTime = now
        }
        lastRefreshText.value = formatTime(now - lastRefreshTime)
        refreshIndicatorState.value = state
    }

    fun refresh() {
        updateRefreshState(RefreshIndicatorState.Refreshing)
    }
}
