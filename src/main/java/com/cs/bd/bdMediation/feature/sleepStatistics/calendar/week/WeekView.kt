/*
 * Shows a one-week date strip for sleep statistics: a title for the selected date above a
 * horizontally scrolled week calendar. WeekView builds the calendar state, and each cell is drawn
 * by Day, which reads the selected date and the set of recorded dates from DayChartState. Taps go
 * back through onClickDate. rememberFirstVisibleWeekAfterScroll exposes the leftmost week, but
 * only once a scroll has stopped.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.calendar.week

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cs.bd.bdMediation.data.model.calendar.week.Week
import com.cs.bd.bdMediation.feature.sleepStatistics.day.chart.DayChartState
import com.cs.bd.bdMediation.global.ext.conditional
import com.cs.bd.bdMediation.global.ext.displayText
import com.cs.bd.bdMediation.global.ext.yearMonth
import com.cs.bd.bdMediation.global.utils.ordinal
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF

import java.time.LocalDate
import java.time.Month
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

import kotlinx.coroutines.flow.filter

@Composable
fun WeekView(
    modifier: Modifier = Modifier,
    dayChartState: DayChartState,
    onClickDate: (LocalDate) -> Unit,
) {
    // Constants
    val startDate = remember { LocalDate.of(2024, Month.JANUARY, 1) }
    // The range runs from 2024-01-01 to 2034-12-31 and is wrapped in remember, so recomposition
    // keeps the same LocalDate instances.
    val endDate = remember { LocalDate.of(2034, Month.DECEMBER, 31) }

    // The calendar opens on the week that holds the currently selected date.
    val weekCalendarState = rememberWeekCalendarState(
        startDate = startDate,
        endDate = endDate,
        firstVisibleWeekDate = dayChartState.selectedDate,
    )

    // Builds the title from the short month name in the default locale, followed by ordinal()
    // applied to the day of the month.
    val title = dayChartState.selectedDate.let {
        "${
            it.month.getDisplayName(
                TextStyle.SHORT,
                Locale.getDefault()
            )
        } ${it.dayOfMonth.ordinal()}"
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                color = Color.White,
                fontSize = 24.sp,
            )
        }
        // Every cell compares its own date with selectedDate to pick its colours. A cell accepts
        // clicks only when its date is in hasRecordDateSet.
        WeekCalendarImpl(
            modifier = Modifier.fillMaxWidth(),
            state = weekCalendarState,
            dayContent = { day ->
                Day(
                    date = day.date,
                    isSelected = dayChartState.selectedDate == day.date,
                    hasData = dayChartState.hasRecordDateSet.contains(day.date),
                    onClick = onClickDate,
                )
            }
        )
    }
}

/**
 * Titles a week page with the year-month of its first day, as formatted by displayText(true).
 */
private fun getWeekPageTitle(week: Week): String {
    val firstDate = week.days.first().date
    val lastDate = week.days.last().date
    return firstDate.yearMonth.displayText(true)
}

@Composable
private fun Day(
    date: LocalDate,
    isSelected: Boolean,
    hasData: Boolean,
    onClick: (LocalDate) -> Unit,
) {
    Column(
        modifier = Modifier
            .conditional(
                isSelected,
                {
                    // The background is chosen through conditional with isSelected. Both branches
                    // use the same 50.dp pill shape, so only the fill changes.
                    Modifier.background(Color.White.copy(alpha = 0.08f), RoundedCornerShape(50.dp))
                },
                {
                    Modifier.background(Color.White, RoundedCornerShape(50.dp))
                })
            .height(60.dp)
            .clickable(
                enabled = hasData,
            ) {
                // This is reached only when hasData is true, because clickable is disabled
                // otherwise. Dates without records ignore taps.
                onClick.invoke(date)
            }
            .padding(horizontal = 12.dp, vertical = 0.dp)
        ,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = date.dayOfWeek.displayText(),
            color = if (isSelected) Color.Black else Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Light
        )
        // Shows the day of the month in two digits through dateFormatter, so the 5th appears as
        // "05".
        Text(
            modifier = Modifier.padding(top = 4.dp),
            text = dateFormatter.format(date),
            color = if (isSelected) Color.Black else Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        // The 5.dp box is always laid out, and only its dot is optional. This keeps the height the
        // same for cells with and without data.
        Box(
            modifier = Modifier.size(5.dp),
            contentAlignment = Alignment.TopStart
        ) {
            if (hasData) {
                Spacer(modifier = Modifier.fillMaxSize().background(Color_FF4F6CFF, CircleShape))
            }
        }
    }
}

@Composable
fun rememberFirstVisibleWeekAfterScroll(state: WeekCalendarState): Week {
    // Keyed on state, so a new WeekCalendarState starts again from that state's current first
    // visible week.
    val visibleWeek = remember(state) { mutableStateOf(state.firstVisibleWeek) }
    // snapshotFlow emits each time isScrollInProgress changes. The filter keeps only the false
    // values, so the stored week is refreshed when a scroll settles, not on every page passed
    // during a fling.
    LaunchedEffect(state) {
        snapshotFlow { state.isScrollInProgress }
            .filter { scrolling -> !scrolling }
            .collect { visibleWeek.value = state.firstVisibleWeek }
    }
    // Reading the value here subscribes the caller, so it recomposes whenever the collector stores
    // a new week.
    return visibleWeek.value
}

/**
 * A single top-level formatter, created once, shared by every Day cell.
 */
private val dateFormatter = DateTimeFormatter.ofPattern("dd")
