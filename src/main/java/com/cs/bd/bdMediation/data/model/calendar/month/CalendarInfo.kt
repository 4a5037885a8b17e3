/*
 * Holds an index count; the private optional weekday and OutDateStyle still count in equality.
 */
package com.cs.bd.bdMediation.data.model.calendar.month

import java.time.DayOfWeek

internal data class CalendarInfo(
    val indexCount: Int,
    private val firstDayOfWeek: DayOfWeek? = null,
    private val outDateStyle: OutDateStyle? = null
)
