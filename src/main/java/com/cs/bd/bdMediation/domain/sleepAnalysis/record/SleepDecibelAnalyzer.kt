/*
 * Keeps a rolling window of timestamped decibel samples and reports whether their standard
 * deviation over at least a minute stays within a fixed threshold.
 */
package com.cs.bd.bdMediation.domain.sleepAnalysis.record

import com.cs.bd.bdMediation.global.utils.LogUtils
import kotlin.math.sqrt

class SleepDecibelAnalyzer(private val threshold: Double) {

    data class DataPoint(val timestamp: Long, val decibel: Int)

    private val dataPoints = mutableListOf<DataPoint>()
    internal val oneMinuteInMillis = 60000L

    fun addDecibelValue(decibel: Int) {
        // Samples at or below -100 are dropped, and they also skip the pruning below.
        if (decibel <= -100) {
            LogUtils.e("SleepTrackerService", "当前分贝值无效 不纳入计算")
            return
        }
        // Pruning happens only here: samples older than 65 s are removed, so a check made right
        // after an add sees between 60 and 65 s of data.
        val currentTime = System.currentTimeMillis()
        // 保留一分钟 + 5s的内容 用来实现计算策略
        dataPoints.removeAll { currentTime - it.timestamp > oneMinuteInMillis + 5000 }
        dataPoints.add(DataPoint(currentTime, decibel))
    }

    fun isWithinThreshold(): Boolean {
        val currentTime = System.currentTimeMillis()
        if (dataPoints.isEmpty()) {
            return false
        }
        // 确保时间跨度至少为1分钟 否则无法计算
        if (currentTime - dataPoints.first().timestamp < oneMinuteInMillis) {
            // Until the oldest kept sample is 60 s old, the result is false whatever the values
            // are.
            return false
        }
        // 计算均值
        val values = mutableListOf<Int>().apply {
            dataPoints.forEach {
                add(it.decibel)
            }
        }
        // Population variance over all kept samples: for 40, 42 and 44 the mean is 42, the
        // variance is 8/3 ≈ 2.67 and the deviation ≈ 1.63, which is within a threshold of 5.0.
        val average = values.average()

        // 计算方差 每个值和均值的差值平方的 核心实现
        val variance = values.sumOf { (it - average).let { diff -> diff * diff } } / values.size

        // 标准差
        val stdDeviation = sqrt(variance)
        LogUtils.d("SleepTrackerService", "计算出来的分贝差为：$stdDeviation 阈值为：${threshold}")

        // 返回标准差是否在阈值范围内
        return stdDeviation <= threshold
    }
}
