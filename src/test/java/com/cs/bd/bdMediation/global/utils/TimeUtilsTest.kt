/*
 * Checks TimeUtils' duration formatting, its day-boundary and date-shift helpers in the system
 * time zone, and its 48-hour install window. The window test first initialises StoreUtils with the
 * Robolectric application and writes the first-start time under "key_first_start_time", so the
 * result depends on the time stored there.
 */
package com.cs.bd.bdMediation.global.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class TimeUtilsTest {

    @Test
    fun durationsShowTwoDigitMinutesAndSecondsAndNoZeroHours() {
        assertEquals("1:15:30", TimeUtils.formatMsToDurationStr(4_530_000))
        assertEquals("1:05:05", TimeUtils.formatMsToDurationStr(3_905_000))
        assertEquals("1:05", TimeUtils.formatMsToDurationStr(65_000))
        // 30 999 ms is 30.999 s and is expected as 0:30, so partial seconds are dropped, not
        // rounded.
        assertEquals("0:30", TimeUtils.formatMsToDurationStr(30_999))
        assertEquals("2:30", TimeUtils.formatMinuteToDuration(2.5))
        // 460 123 ms splits into 0 h, 7 min (420 s), 40 s and 123 ms.
        assertEquals(listOf(0L, 7L, 40L, 123L), TimeUtils.formatMilliseconds(460_123))
    }

    @Test
    fun dayBoundariesAndDateShifts() {
        val zone = ZoneId.systemDefault()
        val lateNewYearsEve = LocalDateTime.of(2024, 12, 31, 23, 59, 30).atZone(zone).toInstant().toEpochMilli()
        assertEquals(LocalDateTime.of(2025, 1, 1, 0, 0).atZone(zone).toInstant().toEpochMilli(), TimeUtils.getNextDayZero(lateNewYearsEve))
        assertEquals(LocalDateTime.of(2024, 12, 31, 0, 0).atZone(zone).toInstant().toEpochMilli(), TimeUtils.getTodayZero(lateNewYearsEve))
        // 23:59:30 plus 7 h 30 min 30 s lands exactly on 07:30:00 of the next day, across the year
        // boundary.
        val shifted = TimeUtils.addTimeToDate(Date(lateNewYearsEve), hoursToAdd = 7, minsToAdd = 30, secondsToAdd = 30)
        assertEquals(LocalDateTime.of(2025, 1, 1, 7, 30), shifted.toInstant().atZone(zone).toLocalDateTime())
        assertEquals("07:05", TimeUtils.formatToHM(LocalDateTime.of(2025, 1, 1, 7, 5, 59)))
        assertEquals("2025.01.01", TimeUtils.formatDateToYMD(shifted))
        assertEquals(12.3f, TimeUtils.getDuration(1_000L, 13_345L))
    }

    @Test
    fun installWindowOf48HoursCountsFromTheStoredFirstStart() {
        StoreUtils.init(RuntimeEnvironment.getApplication())
        val hour = 3_600_000L
        // 47 and 49 hours back sit one hour on each side of the 48-hour edge.
        StoreUtils.put("key_first_start_time", System.currentTimeMillis() - 47 * hour)
        assertTrue(TimeUtils.in48hFromInstallApp())
        StoreUtils.put("key_first_start_time", System.currentTimeMillis() - 49 * hour)
        assertFalse(TimeUtils.in48hFromInstallApp())
    }
}
