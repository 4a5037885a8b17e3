/*
 * Checks the week-page title for a week within one month, across two months and across a year end,
 * and weekday arithmetic that wraps past either end of the week.
 */
package com.cs.bd.bdMediation.global.ext

import com.cs.bd.bdMediation.data.model.calendar.week.Week
import com.cs.bd.bdMediation.data.model.calendar.week.WeekDay
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.DayOfWeek
import java.time.LocalDate

class DateExtTest {

    /**
     * Seven consecutive days starting from first.
     */
    private fun weekFrom(first: LocalDate) = Week((0L until 7L).map { WeekDay(first.plusDays(it)) })

    @Test
    fun weekPageTitleNamesOneOrTwoMonthsAndYears() {
        assertEquals("March 2025", getWeekPageTitle(weekFrom(LocalDate.of(2025, 3, 3))))
        // A week from 31 March runs into April, so both months are named with their one shared
        // year.
        assertEquals("March - April 2025", getWeekPageTitle(weekFrom(LocalDate.of(2025, 3, 31))))
        // Across a year end, each month keeps its own year.
        assertEquals("December 2024 - January 2025", getWeekPageTitle(weekFrom(LocalDate.of(2024, 12, 30))))
    }

    @Test
    fun weekdayArithmeticWrapsAroundTheWeek() {
        val fromSunday = daysOfWeek(DayOfWeek.SUNDAY)
        assertEquals(DayOfWeek.SUNDAY, fromSunday.first())
        assertEquals(DayOfWeek.SATURDAY, fromSunday.last())
        assertEquals(7, fromSunday.toSet().size)
        assertEquals(DayOfWeek.SUNDAY, DayOfWeek.MONDAY.plusDays(-1))
        // Saturday plus nine days is a full week and two days more, which lands on Monday.
        assertEquals(DayOfWeek.MONDAY, DayOfWeek.SATURDAY.plusDays(9))
        assertEquals(3L, DayOfWeek.FRIDAY.daysUntil(DayOfWeek.MONDAY))
        // Six days apart is less than a full week, so zero.
        assertEquals(0L, LocalDate.of(2025, 1, 1).weeksUntil(LocalDate.of(2025, 1, 7)))
    }
}
