/*
 * Shows sleep statistics one week or one month at a time, stepping only between periods that have
 * sleep records. init() loads the sorted dates that have records and jumps to the period holding
 * the newest one. Choosing a period stores its start and end in state, updates whether earlier or
 * later periods exist, and loads each day in that range. Purchase state is mirrored into the
 * unlock flag from construction onward.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.week

import androidx.lifecycle.viewModelScope
import com.cs.bd.bdMediation.core.base.MviSEViewModel
import com.cs.bd.bdMediation.core.base.UiEffect
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeManager
import com.cs.bd.bdMediation.data.repository.sleep.SleepDataRepository
import com.cs.bd.bdMediation.domain.sleep.GetSleepDataUseCase
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepDayData
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepMonthData
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepPeriodData
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepWeekData
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.WeekFields
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Subclasses only pick periodType; paging, loading and state handling are shared.
 */
abstract class PeriodStatisticsViewModel(
    private val sleepDataRepository: SleepDataRepository,
    private val getSleepDataUseCase: GetSleepDataUseCase,
    initState: PeriodStatisticsState = PeriodStatisticsState(),
) : MviSEViewModel<PeriodStatisticsState, UiEffect>(initState) {

    abstract val periodType: PeriodType

    /**
     * Read live from state, so they always reflect the last period set.
     */
    private val startDate: LocalDate
        get() = states.value.startDate
    private val endDate: LocalDate
        get() = states.value.endDate

    /**
     * Ascending and empty until setRecordsDate finishes, so both flags stay unset and both select
     * methods find nothing before then.
     */
    private var recordDates = emptyList<LocalDate>()

    // Day numbers follow the locale's week: 1 is its first day, 7 its last
    private fun periodStartOf(localDate: LocalDate): LocalDate = when (periodType) {
        // With a Monday-first locale, a Wednesday maps to that week's Monday.
        PeriodType.WEEK -> localDate.with(
            WeekFields.of(Locale.getDefault()).dayOfWeek(),
            1L
        )

        PeriodType.MONTH -> localDate.withDayOfMonth(1)
    }

    private fun periodEndOf(localDate: LocalDate): LocalDate = when (periodType) {
        PeriodType.WEEK -> localDate.with(
            WeekFields.of(Locale.getDefault()).dayOfWeek(),
            7L
        )

        // For example, a February in a leap year ends on day 29.
        PeriodType.MONTH -> localDate.withDayOfMonth(localDate.lengthOfMonth())
    }

    private fun checkCanSelectPeriod() {
        setState {
            // Set only when a record lies outside the current period on that side, not just when
            // any other period exists.
            val canSelectPrevious = recordDates.any { it.isBefore(startDate) }
            val canSelectNext = recordDates.any { it.isAfter(endDate) }
            it.copy(
                canSelectPrevPeriod = canSelectPrevious,
                canSelectNextPeriod = canSelectNext
            )
        }
    }

    private fun loadRecords(
        startDate: LocalDate,
        endDate: LocalDate
    ) {
        viewModelScope.launch {
            setState { it.copy(periodDataState = PeriodDataState.Loading) }
            val days = mutableListOf<SleepDayData>()

            var date = startDate
            // The range is inclusive: a week makes seven sequential lookups, one per day.
            while (!date.isAfter(endDate)) {
                val day = getSleepDataUseCase(date)

                if (day != null) {
                    days.addAll(day)
                }

                date = date.plusDays(1)
            }

            // A newer period was chosen meanwhile: its own load sets the state. This one isn't
            // cancelled, since the lookups may be writing a night's report.
            if (states.value.startDate != startDate || states.value.endDate != endDate) return@launch
            // A period with no sleep data at all is shown as Error, not as an empty success.
            if (days.isNotEmpty()) {
                setState {
                    val data: SleepPeriodData = when (periodType) {
                        PeriodType.WEEK -> SleepWeekData(days)
                        PeriodType.MONTH -> SleepMonthData(days)
                    }

                    it.copy(periodDataState = PeriodDataState.Success(data))
                }
            } else {
                setState { it.copy(periodDataState = PeriodDataState.Error) }
            }
        }
    }

    private fun setRecordsDate() {
        viewModelScope.launch {
            // Sorting lets lastOrNull give the newest record and lets the select methods find the
            // nearest neighbour.
            recordDates = sleepDataRepository.getHasRecordsDates()
                .map { date -> date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate() }
                .sorted()

            // 设置最新的时间段
            recordDates.lastOrNull()?.let { setStartEndDate(it) }
            checkCanSelectPeriod()
        }
    }

    private fun setStartEndDate(date: LocalDate) {
        setState {
            it.copy(startDate = periodStartOf(date), endDate = periodEndOf(date))
        }
        // Passes the period back through the getters, which read it from state.
        checkCanSelectPeriod()
        loadRecords(startDate, endDate)
    }

    init {
        viewModelScope.launch {
            // Keeps collecting for the whole life of viewModelScope, so unlock follows every
            // purchase change.
            SubscribeManager.purchaseState.collect { purchased ->
                setState { it.copy(unlock = purchased) }
            }
        }
    }

    /**
     * Nothing is loaded until this is called; the init block only tracks purchases.
     */
    fun init() {
        setRecordsDate()
    }

    // 查看下一个时间段数据
    fun onSelectNextPeriod() {
        // Jumps to the period of the nearest later record, skipping periods that have none.
        val nextDate = recordDates.firstOrNull { it.isAfter(endDate) }

        if (nextDate != null) {
            setStartEndDate(nextDate)
        } else {
            // No later record exists, so the next control is switched off.
            setState { it.copy(canSelectNextPeriod = false) }
        }
    }

    // 查看前一个时间段数据
    fun onSelectPrevPeriod() {
        val prevDate = recordDates.lastOrNull { it.isBefore(startDate) }

        if (prevDate != null) {
            setStartEndDate(prevDate)
        } else {
            setState { it.copy(canSelectPrevPeriod = false) }
        }
    }
}
