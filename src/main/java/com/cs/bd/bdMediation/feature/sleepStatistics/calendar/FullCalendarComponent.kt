/*
 * Shows a full-screen month calendar inside a pull-up dialog, opening on the month of the day
 * chart's selected date. One calendarState, built from a fixed month range, is shared by the
 * header and MonthView. The header reads the first visible month from it to decide whether to
 * offer a jump back to the current month, and MonthView renders from it. Taps on the back icon and
 * on days go straight to the caller's callbacks, and the show flag alone decides whether the
 * dialog is displayed.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.calendar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cs.bd.bdMediation.data.model.calendar.month.CalendarDay
import com.cs.bd.bdMediation.feature.sleepStatistics.calendar.month.MonthView
import com.cs.bd.bdMediation.feature.sleepStatistics.calendar.month.rememberCalendarState
import com.cs.bd.bdMediation.feature.sleepStatistics.day.chart.DayChartState
import com.cs.bd.bdMediation.global.ext.daysOfWeek
import com.cs.bd.bdMediation.global.ext.yearMonth
import com.cs.bd.bdMediation.global.ext.noRippleClickable
import com.cs.bd.bdMediation.global.widgets.PullUpDialog
import com.cs.bd.bdMediation.ui.theme.Color_FF03030F
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF

import app.resources.DrawableIds
import app.resources.StringResources

import java.time.LocalDate
import java.time.YearMonth

import kotlinx.coroutines.launch

@Composable
fun FullCalendarComponent(
    show: Boolean,
    state: DayChartState,
    onClickBack: () -> Unit = {},
    onClickDay: (CalendarDay) -> Unit = {},
) {
    // Fixed range of months the calendar can scroll through
    val startMonth = remember { YearMonth.of(2024, 1) }
    // The inclusive range 2024-01 to 2034-12 gives 12 × 11 = 132 scrollable months, and both ends
    // stay fixed across recompositions.
    val endMonth = remember { YearMonth.of(2034, 12) }
    // Computed once. Its first entry sets the weekday that starts each row, so an empty list would
    // make first() throw below.
    val daysOfWeek = remember { daysOfWeek() }

    // Seeding firstVisibleMonth from the chart's selected date makes the calendar open on the
    // month that holds it rather than on today.
    val calendarState = rememberCalendarState(
        startMonth = startMonth,
        endMonth = endMonth,
        firstVisibleMonth = state.selectedDate.yearMonth,
        firstDayOfWeek = daysOfWeek.first(),
    )

    // Tap handlers are not coroutines, so the scroll to the current month is launched in this
    // scope, which is cancelled when the component leaves composition.
    val scope = rememberCoroutineScope()

    // This component keeps no visibility state of its own.
    PullUpDialog(show = show) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // statusBarsPadding comes before height, so the 44 dp bar sits below the status bar
            // inset instead of being squeezed into it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color_FF03030F)
                    .statusBarsPadding()
                    .height(44.dp)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    modifier = Modifier
                        .size(32.dp)
                        .noRippleClickable {
                            onClickBack.invoke()
                        },
                    painter = painterResource(DrawableIds.ic_back),
                    contentDescription = null
                )
                
                Text(
                    text = "Calendar",
                    color = Color.White,
                    fontSize = 16.sp
                )
                
                // For example, with March scrolled into view while today falls in May, the link is
                // shown. Once the first visible month matches the current one it disappears, which
                // also hides it when the calendar opens on the current month.
                if (calendarState.firstVisibleMonth.yearMonth != LocalDate.now().yearMonth) {
                    Text(
                        text = stringResource(StringResources.sl_statistic_calendar_today),
                        color = Color_FF4F6CFF,
                        fontSize = 16.sp,
                        modifier = Modifier
                            .noRippleClickable {
                                scope.launch {
                                    calendarState.scrollToMonth(LocalDate.now().yearMonth)
                                }
                            }
                    )
                }
            }
            
            // Day taps are forwarded unchanged to the caller's onClickDay.
            MonthView(
                dayChartState = state,
                state = calendarState,
                daysOfWeek = daysOfWeek(),
                onClickDay = onClickDay
            )
        }
    }
}
