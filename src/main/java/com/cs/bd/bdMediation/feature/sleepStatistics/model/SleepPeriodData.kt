/*
 * Turns per-day sleep records into period figures for charts and summaries. The constructor groups
 * records by their endDate's date into xDataMap and computes axis hours and total and average
 * duration once. The other values are recomputed on each access. Subclasses supply dateList, which
 * sets the dates and order of every per-day series; a date with no records gives 0.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.model

import java.time.Duration
import java.time.LocalDate
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlin.math.roundToLong

// 一段时间的睡眠数据
sealed class SleepPeriodData protected constructor(
    private val sleepDayDataList: List<SleepDayData>,
) : SleepData {
    // 睡眠日期列表
    abstract val dateList: List<LocalDate>

    override val dayCnt: Int
        get() = dateList.size

    // 纵轴刻度（小时），由单日最长的平均睡眠时长决定
    val hourList = sleepDayDataList.maxOf { ceil(it.averageSleepDuration.toMinutes() / 60f).toInt() - 1 }
        .let { ceilMax ->
            val averageHour = ceilMax / 3 + 1
            List(4) { (3 - it) * averageHour }
        }

    val xDataMap: Map<LocalDate, List<SleepDayData>> = sleepDayDataList
        .groupBy { it.endDate.toLocalDate() }

    // 睡眠总时长
    final override val totalSleepDuration: Duration = sleepDayDataList.sumOf { it.averageSleepDuration.toMinutes() }.let {
        Duration.ofMinutes(it)
    }

    // 运行平均时长
    final override val averageSleepDuration: Duration = sleepDayDataList.map { it.averageSleepDuration.toMinutes() }.let {
        // Each record's average is cut to whole minutes before the mean is rounded.
        Duration.ofMinutes(it.average().roundToLong())
    }

// -------------------- 睡眠日志列表 --------------------
    // 屏幕时间
    val screenTimeList: List<Int>
        get() = dateList.map { date ->
            xDataMap[date]?.map {
                it.screenTimeDuration.toMinutes()
            }?.average()?.roundToInt() ?: 0
        }

    // 每天的平均分贝，只统计大于 0 的值
    override val molarDbList: List<Int>
        get() = dateList.map { date ->
            xDataMap[date]?.map { it.molarDbList.filter { db -> db > 0 }.average() }?.let { dbList ->
                dbList.map { if (it.isNaN()) 0.0 else it }.average().roundToInt()
            } ?: 0
        }

    // 环境声音平均分贝
    override val environmentDbList: List<Int>
        get() = dateList.map { date ->
            xDataMap[date]?.map { it.environmentDbList.filter { db -> db > 0 }.average() }?.let { dbList ->
                dbList.map { if (it.isNaN()) 0.0 else it }.average().roundToInt()
            } ?: 0
        }

    // 打呼噜平均分贝
    override val snoreDbList: List<Int>
        get() = dateList.map { date ->
            xDataMap[date]?.map { it.snoreDbList.filter { db -> db > 0 }.average() }?.let { dbList ->
                dbList.map { if (it.isNaN()) 0.0 else it }.average().roundToInt()
            } ?: 0
        }

    // 平均次数
    override val awakeTimes: Float
        get() = sleepDayDataList.map { it.awakeTimes }.average().toFloat()

    // 看屏次数
    override val watchScreenTimes: Float
        get() = sleepDayDataList.sumOf { it.watchScreenTimes.roundToInt() }.let {
            // Each count is rounded before summing, and the sum is divided by distinct end dates,
            // not records: 2.4, 3.6 and 1.0 over two dates give 7 / 2 = 3.5.
            it / xDataMap.keys.size.toFloat()
        }

    // 入睡耗时
    override val sleepLatency: Float
        get() = sleepDayDataList.map { it.sleepLatency }.average().toFloat()

    // 屏幕时间
    override val screenTimeDuration: Duration
        get() = sleepDayDataList.map { it.screenTimeDuration }.reduce { sum, t ->
            sum.plus(t)
        }

    // 睡眠比例
    override val sleepRatio: Float
        get() = sleepDayDataList.map { it.sleepRatio }.average().toFloat()

    // 睡眠效率
    override val sleepEfficiency: Float
        get() = sleepDayDataList.map { it.sleepEfficiency }.average().toFloat()

    // 不同睡眠状态的时长
    final override fun getSleepDurationByType(sleepType: SleepType): Duration {
        // Mean over all records; with no records the result is Duration.ZERO.
        return sleepDayDataList.map { it.getSleepDurationByType(sleepType) }.reduceOrNull { sum, t ->
            sum.plus(t)
        }?.dividedBy(sleepDayDataList.size.toLong()) ?: Duration.ZERO
    }

    final override val sleepPeriodYAxisList: List<String>
        get() = hourList.map { "${it}h" }
}
