package com.cs.bd.bdMediation.feature.sleepStatistics.day

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cs.bd.bdMediation.global.widgets.InfiniteRotateLoading

// 列表加载中时显示的旋转加载项
internal val DayStatisticsLambda1: @Composable LazyItemScope.() -> Unit = {
    InfiniteRotateLoading()
}
