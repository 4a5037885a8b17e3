/*
 * Builds a WeekCalendarState and keeps it across recomposition. By default it spans the current
 * month, shows today's week and uses the locale's first weekday.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.calendar.week

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import com.cs.bd.bdMediation.global.ext.atStartOfMonth
import com.cs.bd.bdMediation.global.ext.firstDayOfWeekFromLocale
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth

/**
 * 返回[WeekCalendarState]实例的对象。
 *
 * @param startDate 开始日期。
 * @param endDate 结束日期。
 * @param firstVisibleWeekDate 第一个可见周的日期
 * @param firstDayOfWeek 周中的第一天。
 * @return [WeekCalendarState]的一个实例。
 */
@Composable
fun rememberWeekCalendarState(
    startDate: LocalDate = YearMonth.now().atStartOfMonth(),
    endDate: LocalDate = YearMonth.now().atEndOfMonth(),
    firstVisibleWeekDate: LocalDate = LocalDate.now(),
    firstDayOfWeek: DayOfWeek = firstDayOfWeekFromLocale(),
): WeekCalendarState {
    // Keyed on all four arguments, so changing any of them discards the old state and builds a new
    // one. The saver lets the state outlive configuration changes.
    return rememberSaveable(
        startDate,
        endDate,
        firstVisibleWeekDate,
        firstDayOfWeek,
        saver = WeekCalendarState.saver,
    ) {
        WeekCalendarState(startDate, endDate, firstVisibleWeekDate, firstDayOfWeek)
    }
}
