/*
 * CalendarState owns the list scroll state and maps a list index to a month by its offset from
 * startMonth. monthData builds that month's rows of seven days, and MonthCalendar draws one list
 * item per index through the header, body and container slots. CalendarState.saver lets the state
 * survive recreation.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.calendar.month

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cs.bd.bdMediation.data.model.calendar.DataStore
import com.cs.bd.bdMediation.data.model.calendar.month.CalendarDay
import com.cs.bd.bdMediation.data.model.calendar.month.CalendarMonth
import com.cs.bd.bdMediation.data.model.calendar.month.DayPosition
import com.cs.bd.bdMediation.data.model.calendar.month.OutDateStyle
import com.cs.bd.bdMediation.global.ext.daysUntil
import java.time.DayOfWeek
import java.time.YearMonth
import java.time.temporal.ChronoUnit

/**
 * State of the vertical month calendar: the months from startMonth to endMonth, one list item each,
 * the first visible one starting at firstVisibleMonth.
 */
@Stable
class CalendarState(
    val startMonth: YearMonth,
    val endMonth: YearMonth,
    val firstDayOfWeek: DayOfWeek,
    firstVisibleMonth: YearMonth,
    val outDateStyle: OutDateStyle,
    firstVisibleItemScrollOffset: Int = 0,
) {
    /**
     * Counts months inclusively: from startMonth to the month two later gives 3. An endMonth
     * before startMonth gives 0 and an empty list.
     */
    val monthCount: Int = (ChronoUnit.MONTHS.between(startMonth, endMonth) + 1).toInt().coerceAtLeast(0)

    /**
     * Index n maps to the page of startMonth plus n months.
     */
    private val store = DataStore { offset -> monthData(startMonth.plusMonths(offset.toLong()), firstDayOfWeek, outDateStyle) }

    /**
     * monthCount is declared above because indexOf reads it during construction; the first visible
     * month is clamped into range.
     */
    val listState = LazyListState(indexOf(firstVisibleMonth), firstVisibleItemScrollOffset)

    /** The month at the top of the list; read in composition it follows the scroll. */
    val firstVisibleMonth: CalendarMonth by derivedStateOf { getMonth(listState.firstVisibleItemIndex) }

    val isScrollInProgress: Boolean get() = listState.isScrollInProgress

    fun getMonth(index: Int): CalendarMonth = store[index]

    suspend fun scrollToMonth(month: YearMonth) {
        // A month outside startMonth..endMonth scrolls to the nearest end instead of failing.
        listState.scrollToItem(indexOf(month))
    }

    /**
     * Example: a month 14 months after startMonth with monthCount 12 gives 11; any month before
     * startMonth gives 0.
     */
    private fun indexOf(month: YearMonth): Int =
        ChronoUnit.MONTHS.between(startMonth, month).toInt().coerceIn(0, (monthCount - 1).coerceAtLeast(0))

    companion object {
        // Values are saved by position and restored by the same indexes, so both lists must change
        // together; every value is Serializable or Int, which a saved-state bundle holds.
        val saver: Saver<CalendarState, Any> = listSaver(
            save = {
                listOf(
                    it.startMonth, it.endMonth, it.firstDayOfWeek, it.firstVisibleMonth.yearMonth,
                    it.outDateStyle, it.listState.firstVisibleItemScrollOffset,
                )
            },
            restore = {
                CalendarState(
                    startMonth = it[0] as YearMonth,
                    endMonth = it[1] as YearMonth,
                    firstDayOfWeek = it[2] as DayOfWeek,
                    firstVisibleMonth = it[3] as YearMonth,
                    outDateStyle = it[4] as OutDateStyle,
                    firstVisibleItemScrollOffset = it[5] as Int,
                )
            },
        )
    }
}

/**
 * Rows of one month page: the days of the previous month that fill its first row (InDate), its own
 * days (MonthDate), then days of the next month to the end of the last row, or to six rows with
 * EndOfGrid (OutDate).
 */
internal fun monthData(month: YearMonth, firstDayOfWeek: DayOfWeek, outDateStyle: OutDateStyle): CalendarMonth {
    val first = month.atDay(1)
    // inDays is how many days the first row needs before the 1st; with a Monday start and the 1st
    // on a Wednesday it is 2.
    val inDays = firstDayOfWeek.daysUntil(first.dayOfWeek)
    val start = first.minusDays(inDays)
    var dayCount = inDays.toInt() + month.lengthOfMonth()
    // Rounds up to whole weeks: 2 in-days plus 30 days is 32, and 32 % 7 = 4, so 3 out-days make
    // 35; a count already at 35 adds 0.
    dayCount += (7 - dayCount % 7) % 7
    // EndOfGrid always gives 42 cells; at most 6 in-days plus 31 days is 37, so the month always
    // fits.
    if (outDateStyle == OutDateStyle.EndOfGrid) dayCount = 6 * 7
    val days = (0 until dayCount).map { i ->
        val date = start.plusDays(i.toLong())
        val position = when {
            date.isBefore(first) -> DayPosition.InDate
            YearMonth.from(date) == month -> DayPosition.MonthDate
            else -> DayPosition.OutDate
        }
        CalendarDay(date, position)
    }
    // chunked(7) splits the days into week rows, four to six of them, or always six with
    // EndOfGrid.
    return CalendarMonth(month, days.chunked(7))
}

/**
 * Vertically scrolling month calendar: per month a header and the rows of days, every day in an
 * equal-width cell.
 */
@Composable
fun MonthCalendar(
    modifier: Modifier = Modifier,
    state: CalendarState,
    contentPadding: PaddingValues = PaddingValues(),
    dayContent: @Composable BoxScope.(CalendarDay) -> Unit,
    monthHeader: @Composable ColumnScope.(CalendarMonth) -> Unit = MonthViewKt_lambda_1,
    monthBody: @Composable ColumnScope.(CalendarMonth, @Composable () -> Unit) -> Unit = CalendarMonthsKt_lambda_2,
    monthContainer: @Composable LazyItemScope.(CalendarMonth, @Composable () -> Unit) -> Unit = CalendarMonthsKt_lambda_1,
) {
    LazyColumn(
        modifier = modifier,
        state = state.listState,
        contentPadding = contentPadding,
    ) {
        // The month text keys are unique per index, so item state follows its month; getMonth runs
        // for both the key and the content.
        items(count = state.monthCount, key = { state.getMonth(it).yearMonth.toString() }) { index ->
            val month = state.getMonth(index)
            // The container and body slots receive content lambdas and must call them, or the
            // month's days are not drawn.
            monthContainer(month) {
                Column(Modifier.fillMaxWidth()) {
                    monthHeader(month)
                    monthBody(month) {
                        Column(Modifier.fillMaxWidth()) {
                            month.weekDays.forEach { week ->
                                Row(Modifier.fillMaxWidth()) {
                                    week.forEach { day ->
                                        Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                                            dayContent(day)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
