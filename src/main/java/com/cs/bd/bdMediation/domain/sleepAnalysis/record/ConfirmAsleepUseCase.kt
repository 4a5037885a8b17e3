/*
 * Decides once per session when the user has fallen asleep, on either of two paths: a snoring or
 * teeth-grinding label passed to actuallyFallSleep, or the decibel path in update, which needs low
 * decibel spread and an IDLE device status. Both paths share the isAsleep flag, and the first path
 * to set it makes the other path return early. startSleep must be called before a session to clear
 * that flag and the device status.
 */
package com.cs.bd.bdMediation.domain.sleepAnalysis.record

import com.cs.bd.bdMediation.domain.sleep.RecordSleepUseCase
import com.cs.bd.bdMediation.domain.sleepAnalysis.monitor.DeviceStatus
import com.cs.bd.bdMediation.domain.sleepAnalysis.record.SleepEventAnalysisUseCase.Companion.DECIBEL_THRESHOLD
import com.cs.bd.bdMediation.domain.sleepAnalysis.record.SleepEventAnalysisUseCase.Companion.TAG
import com.cs.bd.bdMediation.global.utils.LogUtils
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 判断是否入睡
 */
class ConfirmAsleepUseCase(private val recordSleepUseCase: RecordSleepUseCase){
    // 入睡判断状态：未入睡
    private var isAsleep = false

    /**
     * 实际入睡 目前是磨牙和打呼噜声音
     */
    fun actuallyFallSleep(sleepTime: Long) {
        // 已经认为入睡的情况下 忽略后续的睡眠判断
        if (isAsleep) {
            return
        }
        // Set before the write is launched, so that later calls from either path return at the
        // check above.
        isAsleep = true
        val date = Date(sleepTime)
        LogUtils.w(TAG, "检测到实际入睡的标签（打鼾/磨牙），认定为入睡[$date]")
        // The write runs on the IO scope so the caller is not blocked; the date comes from the
        // caller's timestamp, not from the wall clock.
        coroutine.launch {
            recordSleepUseCase.updateASleepTime(date)
        }
    }

    fun isAsleep(): Boolean {
        return isAsleep
    }

    /**
     * SupervisorJob keeps one failed write from cancelling the scope for later launches.
     */
    private val coroutine = CoroutineScope(Dispatchers.IO + SupervisorJob())

    fun startSleep() {
        isAsleep = false
        // Resetting to MOVING means the decibel path cannot fire until updateDeviceStatus reports
        // IDLE again.
        deviceStatus = DeviceStatus.MOVING
    }

    // 手机的当前状态
    private var deviceStatus = DeviceStatus.MOVING

    // 分贝 启发式 计算方差的类
    private val sleepDecibelAnalyzer = SleepDecibelAnalyzer(DECIBEL_THRESHOLD)

    /**
     * 更新算法入睡的判断依据 目前包括 1分钟检测入睡 手机静止和低分贝
     */
    fun update(decibel: Int) {
        // Once asleep, samples are no longer fed to the analyzer.
        if (isAsleep) {
            return
        }
        // 记录分贝值
        sleepDecibelAnalyzer.addDecibelValue(decibel)
        // 如果手机静止且方差小于某个阈值说明入睡 可以直接结束计算
        if (sleepDecibelAnalyzer.isWithinThreshold() && deviceStatus == DeviceStatus.IDLE) {
            // This path stamps the asleep time with the current wall-clock time.
            val date = Date()
            LogUtils.w(TAG, "睡眠分贝标准差少于阈值并且手机处于静止状态，认定为入睡[$date]")
            isAsleep = true
            coroutine.launch {
                recordSleepUseCase.updateASleepTime(date)
            }
        }
    }

    // 更新手机的当前状态
    fun updateDeviceStatus(newStatus: DeviceStatus) {
        deviceStatus = newStatus
    }

}
