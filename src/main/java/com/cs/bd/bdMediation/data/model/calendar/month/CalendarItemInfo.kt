/*
 * Wraps a lazy-list item's info, delegating every property, and attaches its CalendarMonth.
 */
package com.cs.bd.bdMediation.data.model.calendar.month

import androidx.compose.foundation.lazy.LazyListItemInfo

internal class CalendarItemInfo(
    info: LazyListItemInfo,
    val month: CalendarMonth
) : LazyListItemInfo by info
