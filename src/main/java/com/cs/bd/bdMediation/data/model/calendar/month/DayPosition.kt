/*
 * Position tag stored in each CalendarDay; three constants.
 */
package com.cs.bd.bdMediation.data.model.calendar.month

enum class DayPosition {
    InDate, MonthDate, OutDate
}
