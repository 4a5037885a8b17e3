package com.cs.bd.bdMediation.data.model.calendar.month

/** How days of the next month fill a month page: to the end of its last row, or to a 6-row grid. */
enum class OutDateStyle {
    EndOfRow, EndOfGrid
}
