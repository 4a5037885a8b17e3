/*
 * Fixes the period to one week: the seven dates and the axis labels both start from the default
 * locale's first day of the week, and random builds sample records that fall inside that week.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.model

import com.cs.bd.bdMediation.global.ext.plusDays
import java.time.LocalDateTime
import java.time.format.TextStyle
import java.time.temporal.WeekFields
import java.util.Locale

/**
 * 周睡眠数据
 */
class SleepWeekData(
    sleepDayDataList: List<SleepDayData>,
) : SleepPeriodData(sleepDayDataList) {
    override val position = "2"

    /**
     * Only the first record's endDate matters; setting the locale's dayOfWeek field to 1 moves it
     * to that week's first day, then seven consecutive dates follow.
     */
    override val dateList = if (sleepDayDataList.isEmpty()) emptyList() else {
        sleepDayDataList[0].endDate
            .with(WeekFields.of(Locale.getDefault()).dayOfWeek(), 1L)
            .let { mondayDate ->
                (0 until 7).map { mondayDate.plusDays(it.toLong()) }
            }
            .map { it.toLocalDate() }
    }


    override val xAxisStrList: List<String>
        get() = (0 until 7).map {
            WeekFields.of(Locale.getDefault()).firstDayOfWeek.plusDays(it)
                .getDisplayName(TextStyle.SHORT, Locale.getDefault())
        }

    companion object {
        /**
         * Each sample ends now, moved to day 1 to 7 of the current week, so the seven land on
         * distinct dates of dateList.
         */
        fun random() = SleepWeekData((0 until 7).map {
            SleepDayData.random().copy(
                endDate = LocalDateTime.now()
                    .with(WeekFields.of(Locale.getDefault()).dayOfWeek(), (it + 1).toLong())
            )
        })
    }
}
