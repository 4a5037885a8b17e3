package com.cs.bd.bdMediation.feature.sleepStatistics.week

import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepPeriodData

/**
 * Load state of one week or month: loading, no sleep data in the period (Error), or its data.
 */
sealed interface PeriodDataState : WeekSleepStatisticsContract {
    data object Loading : PeriodDataState

    data object Error : PeriodDataState

    data class Success(val periodData: SleepPeriodData) : PeriodDataState
}
