/*
 * Accepts an event only after loud triggers have kept arriving for at least effectTime. A trigger
 * of 50 dB or more marks the current update interval as loud. onUpdate restarts the timing window
 * after any interval without such a trigger. isEventValid then compares the elapsed time against
 * effectTime.
 */
package com.cs.bd.bdMediation.domain.sleepAnalysis.record.sleepEvents

import com.cs.bd.bdMediation.data.database.entities.EventCategory
import com.cs.bd.bdMediation.domain.sleep.RecordSleepUseCase
import com.cs.bd.bdMediation.global.utils.TimeUtils

import kotlinx.coroutines.CoroutineScope

/**
 * 持续达到分贝阈值超过 effectTime 秒后才视为有效的事件
 */
class MythEventRecorder(
    recordSleepUseCase: RecordSleepUseCase,
    coroutine: CoroutineScope,
    eventCategory: EventCategory,
    writeCoroutine: CoroutineScope,
    private val effectTime: Float = 3f

): SleepEventRecorder(recordSleepUseCase, coroutine, eventCategory, writeCoroutine) {
    /**
     * Start of the current run of loud intervals; it moves to now on every onUpdate that saw no
     * loud trigger.
     */
    private var eventStartTime: Long = System.currentTimeMillis()
    override fun isEventValid(
        soundAppearTime: Long,
        currentDecibel: Int,
        categoryName: String,
        score: Float
    ): Boolean {
        // Example: with effectTime 3, a run that began 2 units ago is rejected, and it passes once
        // 3 units have elapsed.
        return TimeUtils.getDuration(eventStartTime) >= effectTime
    }

    /**
     * Covers only the interval since the previous onUpdate, because each onUpdate clears it after
     * reading it.
     */
    private var isEventStarted = false
    override fun onEventTrigger(soundAppearTime: Long, currentDecibel: Int, categoryName: String, score: Float) {
        super.onEventTrigger(soundAppearTime, currentDecibel, categoryName, score)
        if (currentDecibel >= 50) {
            isEventStarted = true
        }
    }

    override fun onUpdate(currentDecibel: Int, currentTime: Long) {
        if (!isEventStarted) {
            eventStartTime = System.currentTimeMillis()
        }
        isEventStarted = false
    }
}
