/*
 * Defines the sleep statistics a report exposes, from duration and efficiency metrics to chart
 * value series and axis labels, as a sealed interface. Implementations supply every value. The
 * interface itself only adds getSleepInfoList, which turns four of the metrics into ordered
 * display cards.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.model

import app.resources.StringResources
import com.cs.bd.bdMediation.app.MediationApp
import java.time.Duration
import kotlin.math.roundToInt

sealed interface SleepData {

    /** 睡眠效率(实际睡眠时长/睡眠总时长)  */
    val sleepEfficiency: Float

    /** 睡眠时长/整晚  */
    val totalSleepDuration: Duration

    /** 平均睡眠时长  */
    val averageSleepDuration: Duration

    /** 入睡所需时间   */
    val sleepLatency: Float

    /** 深睡/浅睡占比   */
    val sleepRatio: Float

    /** 觉醒次数 */
    val awakeTimes: Float

    /** 按睡眠类型获取时长   */
    fun getSleepDurationByType(sleepType: SleepType): Duration

    /** 屏幕点亮时长  */
    val screenTimeDuration: Duration

    /** 屏幕点亮次数  */
    val watchScreenTimes: Float

    /** 摩尔分贝图 */
    val molarDbList: List<Int>

    /** 鼾声分布图  */
    val snoreDbList: List<Int>

    /** 环境噪音曲线图  */
    val environmentDbList: List<Int>

    /** 日期列表，x坐标轴显示的文本, 按此顺序传入x坐标轴据可  */
    val xAxisStrList: List<String>

    /** 睡眠阶段折线图 纵坐标显示的值  */
    val sleepPeriodYAxisList: List<String>

    /** 天数  */
    val dayCnt: Int

    /** 标记位置 */
    val position: String

    /** 读取睡眠数据，生成文本信息  */
    fun getSleepInfoList(): List<SleepInfo> {
        // Fractions become whole percentages: a ratio of 0.456 gives 45.6, which rounds to 46.
        val ratio: Int = (sleepRatio * 100F).roundToInt()
        val eff: Int = (sleepEfficiency * 100F).roundToInt()
        // Latency keeps one decimal, so 12.34 gives "12.3". The decimal separator follows the
        // default locale. This local value shadows the Float property for the rest of the
        // function.
        val sleepLatency = "%.1f".format(sleepLatency)

        // Card order is fixed: ratio, efficiency, latency, then awakenings. Only the latency unit
        // is resolved to text here, through the app context; titles and explanations stay resource
        // ids. Awake counts below 1 show as "<1", and others are rounded, so 2.5 shows 3.
        return listOf(
            SleepInfo(
                title = StringResources.sl_statistic_ratio,
                value = "$ratio",
                unit = "%",
                explain = StringResources.sl_statistic_ratio1
            ),
            SleepInfo(
                title = StringResources.sl_statistic_eff,
                value = "$eff",
                unit = "%",
                explain = StringResources.sl_statistic_eff1
            ),
            SleepInfo(
                title = StringResources.sl_statistic_SleepLatency,
                value = "$sleepLatency",
                unit = MediationApp.context.getString(StringResources.sl_statistic_Sleeptime_minunit),
                explain = StringResources.sl_statistic_SleepLatency2
            ),
            SleepInfo(
                title = StringResources.sl_statistic_awake,
                value = (if(awakeTimes < 1) "<1"  else "${awakeTimes.roundToInt()}"),
                unit = "",
                explain = null
            ),

        )
    }
}
