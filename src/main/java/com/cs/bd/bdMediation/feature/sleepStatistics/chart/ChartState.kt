/*
 * Pairs a list of screen-time values with a selected index held in observable Compose state,
 * initially null.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.chart

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal data class ChartState(
    val screenTimeList: List<Int> = emptyList(),
    val selectedIndex: MutableState<Int?> = mutableStateOf(null),
)
