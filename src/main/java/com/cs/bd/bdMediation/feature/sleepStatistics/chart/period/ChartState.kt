/*
 * Pairs one SleepData with the selected unit in observable Compose state, untyped like the value
 * the period select handler reports.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.chart.period

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepData

internal data class ChartState(
    val sleepData: SleepData,
    val selectedUnit: MutableState<Any?> = mutableStateOf(null)
)
