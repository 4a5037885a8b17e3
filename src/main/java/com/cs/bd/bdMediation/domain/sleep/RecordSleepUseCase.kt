/*
 * Drives one sleep session and its events through the two repositories. startSleep creates a
 * record and stores its id in StoreUtils, so a later startSleep reuses the stored id instead of
 * opening a second session. stopSleep keeps or deletes the record depending on its length, then
 * clears both the field and the stored id. Sleep events are inserted with the current sleep id and
 * later written back through stopSleepEvent or updateSleepEvent.
 */
package com.cs.bd.bdMediation.domain.sleep

import com.cs.bd.bdMediation.app.AppConfig
import com.cs.bd.bdMediation.data.database.entities.EventCategory
import com.cs.bd.bdMediation.data.database.entities.SleepEvent
import com.cs.bd.bdMediation.data.database.entities.SleepRecord
import com.cs.bd.bdMediation.data.repository.sleep.SleepDataRepository
import com.cs.bd.bdMediation.data.repository.sleep.SleepEventRepository
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.bdMediation.global.utils.StoreUtils
import com.cs.bd.bdMediation.global.utils.TimeUtils
import java.time.LocalDateTime
import java.util.Date

/**
 * 睡眠记录用例
 */
class RecordSleepUseCase(
    private val sleepDataRepository: SleepDataRepository,
    private val sleepEventRepository: SleepEventRepository,
) {
    
    companion object {
        
        private val tag = "SleepTrackerService"
        
        private val RECORDING_SLEEP_ID = "recording_sleep_id"
    }
    
    /**
     * Set only when startSleep opens a new session; adopting a stored id leaves it unchanged.
     */
    var startSleepTime: LocalDateTime? = null

    /**
     * -1 means no session is being recorded; stopSleep returns early while it is negative.
     */
    var currentSleepId: Long = -1
        private set
        
    // 小于该时长（分钟）的睡眠，不记录在内
    private val sleepDuration = if(AppConfig.isDebug()) 1 else 30

    /**
     * 标记当前睡眠时长数据不合法，删除当前睡眠记录
     */
    suspend fun invalidSleep() {
        // Deletes by the current id before clearing it; the id kept in StoreUtils stays until
        // resetSleepId runs.
        sleepDataRepository.removeSleepRecord(currentSleepId)
        currentSleepId = -1
    }

    /**
     * 重置睡眠记录id，如果重置了，则会开始一段新的睡眠
     */
    fun resetSleepId() {
        StoreUtils.put(RECORDING_SLEEP_ID, -1)
    }

    /**
     * 开始记录睡眠
     *
     * @return 返回当前睡眠记录id
     */
    suspend fun startSleep(): Long {
        val sleepId = StoreUtils.getLong(RECORDING_SLEEP_ID, -1)
        // A non-negative stored id means a session is still open, so it is adopted rather than
        // creating a new record.
        if (sleepId >= 0) {
            this.currentSleepId = sleepId
            LogUtils.e(tag, "正在记录睡眠中，不允许再次开始睡眠")
            return currentSleepId
        }
        startSleepTime = LocalDateTime.now()
        currentSleepId = sleepDataRepository.startSleep()
        LogUtils.d(tag, "[${Date()}]开始睡眠")
        // Stored so that a later startSleep sees the running session until resetSleepId writes -1.
        StoreUtils.put(RECORDING_SLEEP_ID, currentSleepId)
        return currentSleepId
    }

    /**
     * 停止记录睡眠
     */
    suspend fun stopSleep(endTime: Date = Date()) {
        if (currentSleepId < 0) {
            return
        }
        val sleepRecord = sleepDataRepository.getSleepRecord(currentSleepId) ?: run {
            LogUtils.e(tag, "在数据库查询不到id[$currentSleepId]的记录")
            return
        }
        // 计算睡眠时间
        val duration = (endTime.time - sleepRecord.startTime.time) / 1000 / 60
        // duration is in truncated minutes: a span of 29 min 59 s gives 29, which is below 30
        // outside debug builds, so that record is removed.
        if (duration >= this@RecordSleepUseCase.sleepDuration) {
            LogUtils.d(tag, "睡眠时间超过了${this@RecordSleepUseCase.sleepDuration}分钟，记录该段睡眠")
            sleepRecord.copy(endTime = endTime).let { sleepDataRepository.updateSleepRecord(it) }
        } else {
            LogUtils.w(tag, "睡眠时间少于30分钟，移除该段睡眠")
            sleepDataRepository.removeSleepRecord(currentSleepId)
        }
        // Clearing both the field and the stored id lets the next startSleep create a fresh
        // record.
        currentSleepId = -1
        resetSleepId()
    }

    /**
     * 更新入睡时间
     */
    suspend fun updateASleepTime(asleepTime: Date) {
        // With no session open, currentSleepId is -1 and that value is passed to the repository
        // unchanged.
        sleepDataRepository.updateASleepTime(currentSleepId, asleepTime)
    }

    /**
     * 开始一个睡眠事件
     */
    suspend fun startSleepEvent(
        startTime: Long,
        eventCategory: EventCategory,
        decibelList: List<Pair<Long, Int>> = listOf(),
        eventScore: Float = 0f, // 事件评分，默认0
    ): SleepEvent {
        val date = Date(startTime)
        LogUtils.d(tag, "$date 睡眠事件开始[$eventCategory]")
        // The initial end time is one second after the start. sleepId is -1 when no sleep is
        // being recorded.
        return SleepEvent(
            sleepId = currentSleepId,
            startTime = Date(startTime),
            endTime = TimeUtils.addTimeToDate(date, secondsToAdd = 1),
            decibelList = decibelList,
            eventCategory = eventCategory,
            eventScore = eventScore
        ).let {
            // The id returned by insert is copied into the event, so later update calls target the
            // stored row.
            it.copy(id = sleepEventRepository.insert(it))
        }
    }

    /**
     * 结束一个睡眠事件，并更新到数据库
     */
    suspend fun stopSleepEvent(updateSleepEvent: SleepEvent) {
        LogUtils.d(tag, "${updateSleepEvent.endTime} 睡眠事件结束[${updateSleepEvent.eventCategory}]")
        // existEnd marks the event as finished; updateSleepEvent writes the event without touching
        // that flag.
        sleepEventRepository.update(updateSleepEvent.copy(existEnd = true))
    }

    /**
     * 更新睡眠事件
     */
    suspend fun updateSleepEvent(updateSleepEvent: SleepEvent) {
        sleepEventRepository.update(updateSleepEvent)
    }

}
