/*
 * Defines the day-statistics list items, a dated record with its count and a month title header,
 * both under one sealed interface.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.day

import com.cs.bd.bdMediation.global.utils.TimeUtils
import java.util.Date

// 日统计列表项：记录或月份标题
sealed interface DaySleepStatisticsContract

class DayStatisticsCard {
    data class Record(val date: Date, val count: Int) : DaySleepStatisticsContract {
        val dateYMDStr: String
            get() = TimeUtils.formatDateToYMD(date)
    }

    data class MonthHeader(val month: String) : DaySleepStatisticsContract
}
