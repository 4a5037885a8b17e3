/*
 * Models one month of sleep by passing the daily records to SleepPeriodData. It derives the
 * month's calendar days, and from them five x-axis labels, from the first record's end date. Only
 * element 0 decides the month, so the other records are assumed to fall in it.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.model

import com.cs.bd.bdMediation.feature.sleepStatistics.chart.period.formatPeriodChartLocalDate
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * 封装一个月的睡眠数据
 */
class SleepMonthData(
    sleepDayDataList: List<SleepDayData>,
) : SleepPeriodData(sleepDayDataList) {

    companion object {
        /**
         * Builds up to 30 random days dated from the 1st of the current month, capped at its length.
         */
        fun random(): SleepMonthData = SleepMonthData(
            MutableList(minOf(30, LocalDate.now().lengthOfMonth())) {
                SleepDayData.random()
                    .copy(endDate = LocalDateTime.now().withDayOfMonth(it + 1))
            }
        )
    }

    override val position: String = "3"

    /** 当月每一天的日期 */
    override val dateList: List<LocalDate> =
        if (sleepDayDataList.isEmpty()) emptyList()
        else sleepDayDataList[0].endDate.withDayOfMonth(1).toLocalDate().run {
            List(lengthOfMonth()) { plusDays(it.toLong()) }
        }

    /**
     * X轴上需要显示的时间戳。
     * 均匀间隔为五个点，前四个点之间按7天间隔，最后一个数据停靠在最后一天的位置。
     */
    override val xAxisStrList: List<String>
        get() = List(5) {
            // For a 31-day month the labels are days 1, 8, 15, 22 and 31. With no records dateList
            // is empty and first() throws.
            if (it < 4) dateList.first().plusDays(it * 7L)
            else dateList.last()
        }.map {
            formatPeriodChartLocalDate(it)
        }

}
