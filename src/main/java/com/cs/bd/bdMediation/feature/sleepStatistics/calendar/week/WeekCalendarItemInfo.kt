/*
 * Pairs a lazy list item's layout info with the Week that item displays.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.calendar.week

import androidx.compose.foundation.lazy.LazyListItemInfo
import com.cs.bd.bdMediation.data.model.calendar.week.Week

/**
 * All LazyListItemInfo members forward to info; only week is added.
 */
internal class WeekCalendarItemInfo(
    info : LazyListItemInfo,
    val week : Week
) : LazyListItemInfo by info
