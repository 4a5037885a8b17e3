/*
 * Shows month sleep statistics: the view model's state flow is collected as Compose state and
 * passed to the shared period layout, whose backward and forward callbacks call the view model's
 * previous and next period selectors.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.month

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel

import com.cs.bd.bdMediation.feature.sleepStatistics.week.MonthStatisticsViewModel
import com.cs.bd.bdMediation.feature.sleepStatistics.week.PeriodStatisticsRoot

/**
 * ### 月 统计
 **/
@Composable
fun MonthStatisticsScreen(
    model: MonthStatisticsViewModel = hiltViewModel()
) {
    val state by model.states.collectAsState()
    // Keyed on Unit, so init runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        model.init()
    }
    // The second parameter of PeriodStatisticsRoot keeps its default value
    PeriodStatisticsRoot(
        state,
        onBackward = model::onSelectPrevPeriod,
        onForward = model::onSelectNextPeriod
    )
}
