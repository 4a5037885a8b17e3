/*
 * Immutable UI state for the day chart, holding the selected day, the days with records,
 * comparisons with yesterday, loading state, calendar mode, playback and tips.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.day.chart

import com.cs.bd.bdMediation.core.base.UiState
import com.cs.bd.bdMediation.global.ext.toLocalDate

import java.time.LocalDate
import java.util.Date

data class DayChartState(
    val selectedDate: LocalDate = LocalDate.now(),
    val hasRecordDateSet: Set<LocalDate> = emptySet(),
    val sleepCompareYesterday: Float? = null,
    val wakeupCompareYesterday: Float? = null,
    val sleepDayDataState: DayChartListener = SleepDataState.Loading,
    val fullCalendar: Boolean = false,
    val recordingPlayingState: RecordingPlayingState = RecordingPlayingState(),
    val sleepTips: String = "",
    val section: Int = 1
) : UiState {

    companion object {
        /**
         * Takes only the selected date from the route, so every other field keeps its default, for
         * example Loading data and section 1.
         */
        fun fromRoute(route: DayChartRoute): DayChartState {
            // 将时间戳转换为LocalDate
            val date = Date(route.selectedTimestamp).toLocalDate()
            return DayChartState().copy(selectedDate = date)
        }
    }
}
