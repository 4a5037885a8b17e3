/*
 * Creates a CalendarState and keeps it across recomposition and saved-instance restoration through
 * rememberSaveable with CalendarState.saver.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.calendar.month

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import com.cs.bd.bdMediation.data.model.calendar.month.OutDateStyle
import com.cs.bd.bdMediation.global.ext.firstDayOfWeekFromLocale
import java.time.DayOfWeek
import java.time.YearMonth

/**
 * All five arguments are keys, so changing any of them drops the saved state and builds a fresh
 * one. With defaults only, the start, end and first visible month all equal the current month.
 */
@Composable
fun rememberCalendarState(
	startMonth: YearMonth = YearMonth.now(),
	endMonth: YearMonth = startMonth,
	firstVisibleMonth: YearMonth = startMonth,
	firstDayOfWeek: DayOfWeek = firstDayOfWeekFromLocale(),
	outDateStyle: OutDateStyle = OutDateStyle.EndOfRow,
): CalendarState = rememberSaveable(startMonth, endMonth, firstVisibleMonth, firstDayOfWeek, outDateStyle, saver = CalendarState.saver) {
	// Runs only when there is no saved value to restore or a key has changed.
	CalendarState(
		startMonth = startMonth,
		endMonth = endMonth,
		firstDayOfWeek = firstDayOfWeek,
		firstVisibleMonth = firstVisibleMonth,
		outDateStyle = outDateStyle,
	)
}
