/*
 * Wraps lazy-list layout info to attach months to visible items.
 */
package com.cs.bd.bdMediation.data.model.calendar.month

import androidx.compose.foundation.lazy.LazyListLayoutInfo

internal class CalendarLayoutInfo(
    info: LazyListLayoutInfo,
    private val month: (index: Int) -> CalendarMonth,
) : LazyListLayoutInfo by info {

    /**
     * Rebuilt on each read, calling month with each item's index.
     */
    val visibleMonthsInfo get() = visibleItemsInfo.map { CalendarItemInfo(it, month(it.index)) }
}
