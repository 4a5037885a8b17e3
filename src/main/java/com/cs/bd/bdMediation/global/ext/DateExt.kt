/*
 * Calendar helpers on java.time types. They give English labels for months, year-months and
 * weekdays, and order the days of the week from a locale's first day. They convert between Date,
 * LocalDate and epoch milliseconds in the system zone, and do weekday arithmetic that wraps around
 * the week. They also build a page title for a Week from its first and last days.
 */
package com.cs.bd.bdMediation.global.ext

import com.cs.bd.bdMediation.data.model.calendar.week.Week

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.Month
import java.time.Year
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.time.temporal.WeekFields
import java.util.Date
import java.util.Locale

import kotlin.jvm.JvmOverloads

val LocalDate.yearMonth: YearMonth
    get() = YearMonth.of(year, month)

fun YearMonth.atStartOfMonth(): LocalDate = atDay(1)

val YearMonth.nextMonth: YearMonth
    get() = plusMonths(1)

val YearMonth.previousMonth: YearMonth
    get() = minusMonths(1)

/**
 * The default here is the full month name followed by the year, while Month.displayText used alone
 * defaults to the short name.
 */
fun YearMonth.displayText(short: Boolean = false): String {
    return "${month.displayText(short)} $year"
}

fun Month.displayText(short: Boolean = true): String {
    return getDisplayName(
        if (short) TextStyle.SHORT
        else TextStyle.FULL, Locale.ENGLISH
    )
}

/**
 * Narrow gives one letter such as "M" and short gives "Mon"; with uppercase, "Mon" becomes "MON".
 */
fun DayOfWeek.displayText(uppercase: Boolean = false, narrow: Boolean=false): String {
    return getDisplayName(
        if (narrow) TextStyle.NARROW else TextStyle.SHORT, Locale.ENGLISH).let { value ->
        if (uppercase) {
            value.uppercase(Locale.ENGLISH)
        } else {
            value
        }
    }
}

/**
 * 国家地区的第一天作为一周的开始
 */
@JvmOverloads
fun firstDayOfWeekFromLocale(locale: Locale = Locale.getDefault()): DayOfWeek =
    WeekFields.of(locale).firstDayOfWeek

@JvmOverloads
fun daysOfWeek(firstDayOfWeek: DayOfWeek = firstDayOfWeekFromLocale()): List<DayOfWeek> {
    val daysOfWeek = DayOfWeek.entries
    // Order `daysOfWeek` array so that firstDayOfWeek is at the start position.
    val firstIndex = firstDayOfWeek.ordinal
    // Rotates the list: for SUNDAY (ordinal 6), takeLast(1) gives [SUNDAY] and dropLast(1) gives
    // MONDAY..SATURDAY; for MONDAY (ordinal 0), takeLast(7) gives the whole list and dropLast(7)
    // gives nothing.
    return daysOfWeek.takeLast(7 - firstIndex) + daysOfWeek.dropLast(7 - firstIndex)
}

/**
 * LocalDate to timestamp
 */
fun LocalDate.toTimestamp(): Long {
    // Uses midnight at the start of the day in the system zone, so the same date gives different
    // millis if the device zone changes.
    return this.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
}


fun Date.toLocalDate(): LocalDate {
    return this.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
}

fun Date.toLocalDateTime(): LocalDateTime {
    return LocalDateTime.ofInstant(this.toInstant(), ZoneId.systemDefault())
}

/**
 * 周几向后加
 */
fun DayOfWeek.plusDays(days: Int): DayOfWeek {
    // Kotlin's % keeps the sign, so adding the size keeps the index non-negative: SATURDAY(5) plus
    // -9 gives -9 % 7 = -2, then (5 - 2 + 7) % 7 = 3, which is THURSDAY.
    return DayOfWeek.entries[(this.ordinal + days % DayOfWeek.entries.size + DayOfWeek.entries.size) % DayOfWeek.entries.size]
}

/**
 * 周几距离另外一个周几的天数
 */
fun DayOfWeek.daysUntil(other: DayOfWeek): Long {
    // Always in 0..6 and counted forward: FRIDAY(4) to MONDAY(0) gives (0 - 4 + 7) % 7 = 3, and
    // the same day gives 0.
    return ((other.ordinal - this.ordinal + DayOfWeek.entries.size) % DayOfWeek.entries.size).toLong()
}

/**
 * 年距另外一个年多少年
 */
fun Year.yearsUntil(other: Year): Long {
    // Negative when other is before this year.
    return ChronoUnit.YEARS.between(this, other)
}

/**
 * 日期距离另外一个日期的周数
 */
fun LocalDate.weeksUntil(other: LocalDate): Long {
    // Counts whole weeks only, so 13 days apart gives 1; negative when other is earlier.
    return this.until(other, ChronoUnit.WEEKS)
}


fun getWeekPageTitle(week: Week): String =
    run {
        // first() and last() throw NoSuchElementException if week.days is empty; only these two
        // days decide the title.
        val firstDate = week.days.first().date
        val lastDate = week.days.last().date
        // A single month gives one label, two months in one year give "<Month> - <Month> <year>",
        // and otherwise both months carry their own year.
        when {
            firstDate.yearMonth == lastDate.yearMonth -> {
                firstDate.yearMonth.displayText(short = false)
            }

            firstDate.year == lastDate.year -> {
                "${firstDate.month.displayText(short = false)} - ${lastDate.yearMonth.displayText(short = false)}"
            }

            else -> {
                "${firstDate.yearMonth.displayText(short = false)} - ${lastDate.yearMonth.displayText(short = false)}"
            }
        }
    }
