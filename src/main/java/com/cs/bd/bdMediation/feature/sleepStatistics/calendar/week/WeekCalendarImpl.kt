/*
 * Pages a horizontal calendar by whole weeks. WeekCalendarState turns dates into week indexes
 * counted from firstWeekStart and builds each Week on demand through a DataStore. WeekCalendarImpl
 * draws weekCount pages in a LazyRow driven by the state's listState, each page holding seven
 * equal cells filled by dayContent. The saver stores the start of the visible week so that a
 * restored state reopens the same page.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.calendar.week

import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cs.bd.bdMediation.data.model.calendar.DataStore
import com.cs.bd.bdMediation.data.model.calendar.week.Week
import com.cs.bd.bdMediation.data.model.calendar.week.WeekDay
import com.cs.bd.bdMediation.global.ext.daysUntil
import com.cs.bd.bdMediation.global.ext.weeksUntil
import java.time.DayOfWeek
import java.time.LocalDate

/**
 * State of the horizontal week calendar: whole weeks (starting on firstDayOfWeek) covering
 * startDate..endDate, one page each, the first visible one holding firstVisibleWeekDate.
 */
@Stable
class WeekCalendarState(
    val startDate: LocalDate,
    val endDate: LocalDate,
    firstVisibleWeekDate: LocalDate,
    val firstDayOfWeek: DayOfWeek,
) {
    /**
     * Steps back from startDate by firstDayOfWeek.daysUntil(startDate.dayOfWeek) days; every week
     * index below is counted from this date, not from startDate.
     */
    private val firstWeekStart = startDate.minusDays(firstDayOfWeek.daysUntil(startDate.dayOfWeek))

    /**
     * The +1 counts the week that holds endDate. coerceAtLeast(1) keeps at least one page when
     * endDate lies before firstWeekStart, and it keeps indexOf's coerceIn(0, weekCount - 1) from
     * getting an empty range, which would throw.
     */
    val weekCount: Int = (firstWeekStart.weeksUntil(endDate) + 1).toInt().coerceAtLeast(1)

    /**
     * Week i starts i weeks after firstWeekStart.
     */
    private val store = DataStore { index ->
        val weekStart = firstWeekStart.plusWeeks(index.toLong())
        // Seven consecutive days, weekStart through weekStart + 6.
        Week((0L until 7L).map { WeekDay(weekStart.plusDays(it)) })
    }

    /**
     * Created once, so the row opens on the week of firstVisibleWeekDate, clamped into the range.
     */
    val listState = LazyListState(indexOf(firstVisibleWeekDate))

    /** The week on screen; read in composition it follows the scroll. */
    val firstVisibleWeek: Week by derivedStateOf { getWeek(listState.firstVisibleItemIndex) }

    val isScrollInProgress: Boolean get() = listState.isScrollInProgress

    fun getWeek(index: Int): Week = store[index]

    suspend fun scrollToWeek(date: LocalDate) {
        // Jumps without animation; a date outside the range lands on the first or last week.
        listState.scrollToItem(indexOf(date))
    }

    /**
     * Whole weeks from firstWeekStart to date, clamped. A date before startDate gives 0, and one
     * after endDate gives weekCount - 1.
     */
    private fun indexOf(date: LocalDate): Int =
        firstWeekStart.weeksUntil(date).toInt().coerceIn(0, weekCount - 1)

    companion object {
        // The list order must match the indexes that restore reads; entry 2 is the first day of
        // the visible week, so it maps back to the same index.
        val saver: Saver<WeekCalendarState, Any> = listSaver(
            save = { listOf(it.startDate, it.endDate, it.firstVisibleWeek.days.first().date, it.firstDayOfWeek) },
            restore = {
                WeekCalendarState(it[0] as LocalDate, it[1] as LocalDate, it[2] as LocalDate, it[3] as DayOfWeek)
            },
        )
    }
}

/**
 * Horizontally paged week calendar: one week per page, the seven days in equal-width cells.
 */
@Composable
fun WeekCalendarImpl(
    modifier: Modifier = Modifier,
    state: WeekCalendarState,
    dayContent: @Composable BoxScope.(WeekDay) -> Unit,
) {
    // The snap fling stops on item edges; because each item is as wide as the row, a fling always
    // ends on one whole week.
    LazyRow(
        modifier = modifier,
        state = state.listState,
        flingBehavior = rememberSnapFlingBehavior(state.listState),
    ) {
        // One item per week; fillParentMaxWidth below makes each item span the viewport.
        items(count = state.weekCount) { index ->
            Row(Modifier.fillParentMaxWidth()) {
                // Each of the seven boxes has weight 1, so they share the width equally, and
                // dayContent is centred in its cell.
                state.getWeek(index).days.forEach { day ->
                    Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                        dayContent(day)
                    }
                }
            }
        }
    }
}
