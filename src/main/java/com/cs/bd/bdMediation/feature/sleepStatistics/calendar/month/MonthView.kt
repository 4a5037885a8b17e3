/*
 * Draws a month calendar for sleep statistics in Jetpack Compose, with a row of weekday labels
 * above a MonthCalendar whose cells are styled from a DayChartState. For each cell, MonthView
 * reads the chart state's selected date and its set of dates that have records. It passes those
 * flags, plus today's date, into Day, which chooses a circle fill or ring and a text colour. Taps
 * reach the caller through onClickDay, but only for days of the shown month up to today that have
 * data. MonthHeader supplies each month's centred title.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.calendar.month

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cs.bd.bdMediation.data.model.calendar.month.CalendarDay
import com.cs.bd.bdMediation.data.model.calendar.month.CalendarMonth
import com.cs.bd.bdMediation.data.model.calendar.month.DayPosition
import com.cs.bd.bdMediation.feature.sleepStatistics.day.chart.DayChartState
import com.cs.bd.bdMediation.global.ext.daysOfWeek
import com.cs.bd.bdMediation.global.ext.displayText
import com.cs.bd.bdMediation.global.ext.noRippleClickable
import com.cs.bd.bdMediation.ui.theme.Color_FF03030F
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF
import java.time.DayOfWeek
import java.time.LocalDate

@Composable
private fun CalendarTop(
    modifier: Modifier = Modifier,
    daysOfWeek: List<DayOfWeek>
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 6.dp, bottom = 10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Each label takes an equal share of the row through weight(1f), so the number of
                // columns follows the size of daysOfWeek, in the order given.
                daysOfWeek.forEach { dayOfWeek ->
                    Text(
                        modifier = Modifier.weight(1f),
                        text = dayOfWeek.displayText(uppercase = true, narrow = true),
                        color = Color.DarkGray,
                        fontSize = 11.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

/**
 * date is the reference day, which MonthView fills with today's date; past, today and future cells
 * are coloured against it.
 */
@Composable
private fun Day(
    day: CalendarDay,
    date: LocalDate,
    selected: Boolean,
    hasData: Boolean,
    onClick: (CalendarDay) -> Unit = {}
) {
    // Selection wins over data, so a selected day that also has records gets the white fill rather
    // than the blue ring.
    val circleModifier = when {
        selected -> {
            Modifier.background(Color.White, CircleShape)
        }

        hasData -> {
            Modifier.border(2.dp, Color_FF4F6CFF, CircleShape)
        }

        else -> {
            Modifier
        }
    }
    // Order matters: a selected day shows black text on its white fill whatever its date. The else
    // branch is reached only when day.date equals date, so today shows in the accent blue, past
    // days in white and future days in half-transparent white.
    val textColor = when {
        selected -> {
            Color.Black
        }

        day.date.isBefore(date) -> {
            Color.White
        }

        day.date.isAfter(date) -> {
            Color.White.copy(alpha = 0.5f)
        }

        else -> {
            Color_FF4F6CFF
        }
    }
    Box(
        modifier = Modifier
            .size(width = 35.dp, height = 60.dp)
            .noRippleClickable(day.position == DayPosition.MonthDate && day.date <= date && hasData) {
                onClick(day)
            },
        contentAlignment = Alignment.Center
    ) {
        // Cells from neighbouring months keep their 35 by 60 dp box so the grid spacing holds, but
        // they draw neither a circle nor a number.
        if (day.position == DayPosition.MonthDate) {
            // The Spacer is drawn first, so the 35 dp circle sits behind the centred day number.
            Spacer(Modifier
                .size(35.dp)
                .then(circleModifier))
            Text(
                text = day.date.dayOfMonth.toString(),
                color = textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

@Composable
internal fun MonthHeader(
    month: CalendarMonth
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = month.yearMonth.displayText(),
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun MonthView(
    dayChartState: DayChartState,
    state: CalendarState,
    daysOfWeek: List<DayOfWeek> = daysOfWeek(),
    onClickDay: (CalendarDay) -> Unit,
) {
    // The calendar body's black background is 10% opaque from API 31 (S) upward and 90% opaque
    // below it.
    val alpha = if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.S) {
        0.1f
    } else {
        0.9f
    }
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column {
            CalendarTop(
                modifier = Modifier.background(Color_FF03030F),
                daysOfWeek = daysOfWeek
            )
            MonthCalendar(
                modifier = Modifier
                    .background(Color.Black.copy(alpha = alpha))
                    .navigationBarsPadding(),
                state = state,
                contentPadding = PaddingValues(bottom = 100.dp),
                dayContent = { day ->
                    val date = remember { LocalDate.now() }
                    val selected = day.date.isEqual(dayChartState.selectedDate)
                    val hasData = day.date in dayChartState.hasRecordDateSet

                    Day(
                        day = day,
                        date = date,
                        selected = selected,
                        hasData = hasData,
                        onClick = onClickDay
                    )

                },
                monthHeader = { MonthHeader(it) }
            )
        }
    }
}
