/*
 * Tracks at most one open event of a single category at a time. sleepEventStart opens an event
 * when isEventValid accepts it and inserts a record through the use case in a coroutine.
 * eventUpdate gathers decibel samples and folds them into per-minute averages that are written
 * back. It ends the event once 10 duration units pass without a trigger. Stopping stores the end
 * time and final decibel list, then reset clears the per-event state. Subclasses customise the
 * behaviour through the open hooks.
 */
package com.cs.bd.bdMediation.domain.sleepAnalysis.record.sleepEvents

import com.cs.bd.bdMediation.data.database.entities.EventCategory
import com.cs.bd.bdMediation.data.database.entities.SleepEvent
import com.cs.bd.bdMediation.domain.sleep.RecordSleepUseCase
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.bdMediation.global.utils.TimeUtils

import java.util.Date

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class SleepEventOperator(
    val recordSleepUseCase: RecordSleepUseCase,
    val coroutine: CoroutineScope,
    /**
     * 睡眠事件类型
     */
    val eventCategory: EventCategory,
) {
    companion object {
        private const val LOG_TAG = "SleepTrackerService_SleepEventAnalysis"
    }

    /**
     * The default accepts every trigger; subclasses override it to add conditions before an event
     * opens.
     */
    open fun isEventValid(soundAppearTime: Long, currentDecibel: Int, categoryName: String, score: Float): Boolean {
        return true
    }

    open fun onEventStart(eventStartTime: Long, currentDecibel: Int, score: Float) {}

    open fun onEventTrigger(soundAppearTime: Long, currentDecibel: Int, categoryName: String, score: Float) {}
    open fun onUpdate(currentDecibel: Int, currentTime: Long) {}

    open fun onEventUpdate(currentDecibel: Int, currentTime: Long, buffer: FloatArray?) {}

    /**
     * 是否是睡眠事件
     */
    private var isSleepEvent = false

    /**
     * 上次发生睡眠事件的时间戳
     */
    private var lastEventTime = System.currentTimeMillis()

    /**
     * 当前睡眠事件的对象
     */
    private var curSleepEvent = SleepEvent.Default

    /**
     * 记录分贝的列表。每隔一分钟会加入一个分贝值
     */
    private val decibelList = mutableListOf<Pair<Long, Int>>()

    /**
     * Time the last averaged entry was appended; eventUpdate measures slice length from here.
     */
    private var lastUpdateDecibelTime = System.currentTimeMillis()

    /**
     * 当前时间片内分贝值的列表。计算平均值后加入到分贝列表内并清空
     */
    private var timeSliceDecibelList: MutableList<Int> = mutableListOf()


    /**
     * 开始一次睡眠事件
     */
    fun sleepEventStart(soundAppearTime: Long, currentDecibel: Int, categoryName: String = "", score: Float = 0f) {
        // Every trigger refreshes this, valid or not, which keeps an open event alive against the
        // end check in eventUpdate.
        lastEventTime = System.currentTimeMillis()
        // Runs before the validity check, so subclasses see triggers that never open an event.
        onEventTrigger(soundAppearTime, currentDecibel, categoryName, score)
        // A trigger during an open event only extends it; no second record is created.
        if (isSleepEvent || !isEventValid(soundAppearTime, currentDecibel, categoryName, score)) {
            return
        }
        isSleepEvent = true
        LogUtils.d(LOG_TAG, "监测到[$eventCategory]开始")
        // 优先使用事件的开始时间，如果与当前时间相差超过2s则使用当前时间作为开始时间
        var startTime = System.currentTimeMillis()
        // Example: a sound 1500 ms ago keeps its own time as start, while one 2500 ms ago falls
        // back to now.
        if (abs(startTime - soundAppearTime) <= 2000) {
            startTime = soundAppearTime
        }
        // The insert is asynchronous, and curSleepEvent holds SleepEvent.Default until it
        // completes.
        coroutine.launch {
            val nowTime = System.currentTimeMillis()
            // The first sample is the trigger decibel clamped to zero or more, and the slice timer
            // restarts here.
            decibelList.add(Pair(nowTime, currentDecibel.coerceAtLeast(0)))
            timeSliceDecibelList.clear()
            lastUpdateDecibelTime = nowTime
            val newSleepEvent = recordSleepUseCase.startSleepEvent(
                startTime,
                eventCategory,
                decibelList,
                score
            )
            // A negative id marks a failed insert, so the event is rolled back.
            if (newSleepEvent.id < 0) {
                LogUtils.e(LOG_TAG, "睡眠事件[$eventCategory]插入数据库失败")
                // 如果数据库插入失败，撤销本次事件的开始
                isSleepEvent = false
                reset()
                return@launch
            }
            curSleepEvent = newSleepEvent
        }
        // Runs immediately with the chosen start time, without waiting for the insert.
        onEventStart(startTime, currentDecibel, score)
    }

    /**
     * Clears per-event data but leaves isSleepEvent unchanged; callers manage that flag.
     */
    open fun reset() {
        decibelList.clear()
        curSleepEvent = SleepEvent.Default
        timeSliceDecibelList.clear()
        lastUpdateDecibelTime = System.currentTimeMillis()
    }

    /**
     * 停止一次睡眠事件
     */
    fun stopEvent() {
        if (!isSleepEvent) {
            return
        }
        isSleepEvent = false
        LogUtils.d(LOG_TAG, "停止这次[$eventCategory]的数据记录，分贝列表:$decibelList")
        stopSleepEvent()
    }

    fun eventUpdate(currentDecibel: Int, currentTime: Long, buffer: FloatArray?) {
        // Runs on every tick, even when no event is open.
        onUpdate(currentDecibel, currentTime)
        if (!isSleepEvent) {
            return
        }
        timeSliceDecibelList.add(currentDecibel)
        onEventUpdate(currentDecibel, currentTime, buffer)

        if (TimeUtils.getDuration(lastUpdateDecibelTime, currentTime) > 60) {
            // 获取当前分贝列表的平均值
            val timeSliceDecibelAvg = timeSliceDecibelList.filter { it > 0 }.average().toInt()
            LogUtils.d(LOG_TAG, "[$eventCategory] 距离上次记录分贝时间超过1分钟，记录当前时间片的平均分贝值:$timeSliceDecibelAvg")
            val currentTimeMillis = System.currentTimeMillis()
            // Stamped with wall-clock time rather than currentTime; the slice timer restarts from
            // that same value.
            decibelList.add(Pair(currentTimeMillis, timeSliceDecibelAvg))
            timeSliceDecibelList.clear()
            lastUpdateDecibelTime = currentTimeMillis
            updateSleepEventOnOneMinute()
        }

        // 判断间隔是否超过10s。超过即认为结束
        if (TimeUtils.getDuration(lastEventTime, currentTime) >= 10) {
            LogUtils.d(LOG_TAG, "监测到这次[$eventCategory]结束")
            stopEvent()
        }
    }

    /**
     * 每分钟更新睡眠事件数据库
     */
    private fun updateSleepEventOnOneMinute() {
        coroutine.launch {
            val item = provideUpdateSleepEvent()
            recordSleepUseCase.updateSleepEvent(item)
        }
    }

    /**
     * toList gives a separate list, so later appends do not alter the object sent for update.
     */
    open fun provideUpdateSleepEvent(): SleepEvent {
        return curSleepEvent.copy(decibelList = decibelList.toList())
    }

    private fun stopSleepEvent() {
        coroutine.launch {
            // 记录最后的分贝列表
            val updateSleepEvent = curSleepEvent.copy(
                endTime = Date(),
                decibelList = decibelList.toList()
            )
            // The snapshot is built before reset clears decibelList and curSleepEvent, so the
            // stored event keeps its final data.
            reset()
            recordSleepUseCase.stopSleepEvent(updateSleepEvent)
            // Receives the same snapshot that was passed to stopSleepEvent.
            onEventStop(updateSleepEvent)
        }
    }

    open fun onEventStop(updateSleepEvent: SleepEvent) {}
}
