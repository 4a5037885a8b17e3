package com.cs.bd.bdMediation.feature.sleepStatistics.day.chart

import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepDayData

// Groups the load states of the day's sleep data.
interface SleepDataState {
    data object Error : DayChartListener

    data object Loading : DayChartListener

    /**
     * Only Success carries data; Error and Loading hold none.
     */
    data class Success(val dataList: List<SleepDayData>) : DayChartListener
}
