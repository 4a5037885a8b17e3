/*
 * Pairs a date with its DayPosition; implements Serializable.
 */
package com.cs.bd.bdMediation.data.model.calendar.month

import java.io.Serializable
import java.time.LocalDate

data class CalendarDay(
    val date: LocalDate,
    val position: DayPosition
) : Serializable
