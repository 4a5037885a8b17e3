package com.cs.bd.bdMediation.data.model.calendar.month

import java.io.Serializable
import java.time.YearMonth

/** One month page of the month calendar: its rows of days, in-dates and out-dates included. */
data class CalendarMonth(
    val yearMonth: YearMonth,
    val weekDays: List<List<CalendarDay>>
) : Serializable
