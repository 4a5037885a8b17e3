/*
 * Renders one statistics period: a date header with previous and next controls above a body chosen
 * by the loading state of the period's data. PeriodStatisticsRoot reads PeriodStatisticsState and
 * draws DateIndicator first. It then shows a spinner, a failure message or, on success,
 * PeriodStatisticsContent, which picks the chart or a locked panel by the state's unlock flag.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.week

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cs.bd.bdMediation.feature.sleepStatistics.LoadFailed
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepPeriodData
import com.cs.bd.bdMediation.feature.sleepStatistics.week.components.ChartContent
import com.cs.bd.bdMediation.feature.sleepStatistics.week.components.LockedPanel
import com.cs.bd.bdMediation.global.widgets.RotateLoading

@Composable
fun PeriodStatisticsContent(
    state: PeriodStatisticsState,
    sleepPeriodData: SleepPeriodData,
    focusIndex: Int = 0
) {
    // Only the unlocked branch receives focusIndex; LockedPanel is given the period data alone.
    if (state.unlock) {
        ChartContent(sleepPeriodData, focusIndex)
    } else {
        LockedPanel(sleepPeriodData)
    }
}

@Composable
fun PeriodStatisticsRoot(
    state: PeriodStatisticsState,
    focusIndex: Int = 0,
    onBackward: () -> Unit = {},
    onForward: () -> Unit = {}
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header is drawn in every data state, so the user can still change period while
        // loading or after an error.
        DateIndicator(
            state.startDate,
            state.endDate,
            state.canSelectPrevPeriod,
            state.canSelectNextPeriod,
            onBackward,
            onForward
        )

        // Binding periodDataState to a local lets the Success branch read periodData through the
        // smart cast.
        when (val periodDataState = state.periodDataState) {
            is PeriodDataState.Success -> PeriodStatisticsContent(
                state,
                periodDataState.periodData,
                focusIndex
            )
            PeriodDataState.Loading -> {
                // weight(1f) gives this box the height left under the header, so the spinner sits
                // centred in the empty body.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    RotateLoading(modifier = Modifier.size(40.dp))
                }
            }

            PeriodDataState.Error -> {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    LoadFailed()
                }
            }
        }


    }
}
