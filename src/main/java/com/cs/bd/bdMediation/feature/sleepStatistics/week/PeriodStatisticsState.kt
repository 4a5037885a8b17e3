/*
 * Holds the UI state for one period view. The default range is the current week: startDate moves
 * today to day 1 of the default locale's week, and endDate adds six days for a seven-day inclusive
 * span.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.week

import com.cs.bd.bdMediation.core.base.UiState
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeManager
import java.time.LocalDate
import java.time.temporal.WeekFields
import java.util.Locale

data class PeriodStatisticsState(
    val periodDataState: WeekSleepStatisticsContract = PeriodDataState.Loading,
    val startDate: LocalDate = LocalDate.now().with(
        WeekFields.of(Locale.getDefault()).dayOfWeek(), 1L
    ),
    val endDate: LocalDate = startDate.plusDays(6),
    val canSelectPrevPeriod: Boolean = true,
    val canSelectNextPeriod: Boolean = false,
    val unlock: Boolean = SubscribeManager.isPurchased()
) : UiState
