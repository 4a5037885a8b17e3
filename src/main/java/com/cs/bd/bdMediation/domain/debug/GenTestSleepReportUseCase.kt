/*
 * Seeds the database with one hard-coded night for testing the sleep report. invoke inserts a
 * SleepRecord that runs from a fixed evening to the next morning, then inserts eleven SleepEvents
 * of several categories through SleepEventRepository. The private helpers only build SleepEvent
 * objects and never touch storage. Each helper gives a five-minute event, and the deep and light
 * variants attach a fixed curve of five per-minute readings. The last two events are built inline
 * because they need spans the helpers cannot give.
 */
package com.cs.bd.bdMediation.domain.debug

import com.cs.bd.bdMediation.data.database.dao.SleepRecordDao
import com.cs.bd.bdMediation.data.database.entities.EventCategory
import com.cs.bd.bdMediation.data.database.entities.SleepEvent
import com.cs.bd.bdMediation.data.database.entities.SleepRecord
import com.cs.bd.bdMediation.data.repository.sleep.SleepEventRepository
import com.cs.bd.bdMediation.global.utils.TimeUtils
import java.time.LocalDateTime
import java.util.Date

/**
 * Holds no state besides its two dependencies: the DAO receives the record and the repository
 * receives every event.
 */
class GenTestSleepReportUseCase(
    private val sleepEventRepository: SleepEventRepository,
    private val sleepRecordDao: SleepRecordDao
) {
    /**
     * Builds a five-minute event whose readings start at 45 and then stay between 36 and 39. The
     * caller picks the category, for example SNORING at 23:30:34 and at 02:20:35.
     */
    private fun addDeepSleepEvent(
        insertedId: Long,
        eventStartTime: Date,
        eventCategory: EventCategory
    ): SleepEvent {
        // Each pair maps an epoch-millisecond timestamp to a reading, one per minute from the
        // start. For a 23:30:34 start the samples fall at 23:30:34 through 23:34:34, so none lands
        // on the 23:35:34 end.
        val decibelList = listOf(
            eventStartTime.time to 45,
            TimeUtils.addTimeToDate(eventStartTime, minsToAdd = 1).time to 39,
            TimeUtils.addTimeToDate(eventStartTime, minsToAdd = 2).time to 37,
            TimeUtils.addTimeToDate(eventStartTime, minsToAdd = 3).time to 39,
            TimeUtils.addTimeToDate(eventStartTime, minsToAdd = 4).time to 36,
        )
        return addSleepEvent(
            insertedId = insertedId,
            eventStartTime = eventStartTime,
            eventCategory = eventCategory,
            decibelList
        )
    }

    /**
     * Same shape as the deep variant, but its readings rise from 45 to a peak of 91 in the fourth
     * minute and then drop to 51.
     */
    private fun addLightSleepEvent(
        insertedId: Long,
        eventStartTime: Date,
        eventCategory: EventCategory
    ): SleepEvent {
        val decibelList = listOf(
            eventStartTime.time to 45,
            TimeUtils.addTimeToDate(eventStartTime, minsToAdd = 1).time to 60,
            TimeUtils.addTimeToDate(eventStartTime, minsToAdd = 2).time to 71,
            TimeUtils.addTimeToDate(eventStartTime, minsToAdd = 3).time to 91,
            TimeUtils.addTimeToDate(eventStartTime, minsToAdd = 4).time to 51,
        )
        return addSleepEvent(
            insertedId = insertedId,
            eventStartTime = eventStartTime,
            eventCategory = eventCategory,
            decibelList
        )
    }

    /**
     * Only constructs the event; the caller must pass it to SleepEventRepository.insert to store
     * it. With the default empty decibelList, as for the PHONE_USE event at 02:12:35, the event
     * carries no readings.
     */
    private fun addSleepEvent(
        insertedId: Long,
        eventStartTime: Date,
        eventCategory: EventCategory,
        decibelList: List<Pair<Long, Int>> = emptyList(),
    ): SleepEvent {
        // The span is always five minutes, so an event started at 02:10:35 ends at 02:15:35
        // however many readings are passed.
        val endTime = TimeUtils.addTimeToDate(eventStartTime, minsToAdd = 5)
        val event = SleepEvent(
            startTime = eventStartTime,
            endTime = endTime,
            decibelList = decibelList,
            sleepId = insertedId,
            eventCategory = eventCategory,
        )
        return event
    }

    /**
     * Runs the whole seed in order with no checks. The timestamps are absolute and do not depend
     * on the current date.
     */
    suspend operator fun invoke() {
        // 硬编码的 SleepRecord 参数
        val sleepStartTime = TimeUtils.toDate(
            LocalDateTime.of(2025, 1, 6, 23, 0, 0) // 昨天晚上11点
        )
        // 23:00 on the sixth plus 8 h 45 min gives 07:45 on the seventh, so every event below
        // starts between the record's start and end.
        val sleepEndTime = TimeUtils.addTimeToDate(sleepStartTime, hoursToAdd = 8, minsToAdd = 45)
        // Only start and end are set here; every other field comes from SleepRecord's constructor
        // defaults.
        val sleepRecord = SleepRecord(
            startTime = sleepStartTime, // 昨天晚上11点入睡
            endTime = sleepEndTime, // 今天早上7点 45分起床
        )
        // Every event takes this returned id as sleepId, so the record must be inserted
        // first. Some events overlap on purpose, e.g. 00:10:01–00:15:01 with 00:11:11, and
        // 02:10:35–02:15:35 with 02:12:35.
        val insertedId = sleepRecordDao.insertSleepRecord(sleepRecord)
        // 昨天晚上23/30/34 打鼾5分钟
        addDeepSleepEvent(
            insertedId = insertedId,
            eventStartTime = TimeUtils.toDate(
                LocalDateTime.of(2025, 1, 6, 23, 30, 34)
            ),
            eventCategory = EventCategory.SNORING
        ).let { sleepEventRepository.insert(it) }

        // 今天凌晨00/10/01 环境噪音5分钟
        addLightSleepEvent(
            insertedId = insertedId,
            eventStartTime = TimeUtils.toDate(
                LocalDateTime.of(2025, 1, 7, 0, 10, 1)
            ),
            eventCategory = EventCategory.ENVIRONMENTAL_NOISE
        ).let { sleepEventRepository.insert(it) }

        // 今天凌晨00/11/11 磨牙5分钟
        addLightSleepEvent(
            insertedId = insertedId,
            eventStartTime = TimeUtils.toDate(
                LocalDateTime.of(2025, 1, 7, 0, 11, 11)
            ),
            eventCategory = EventCategory.TEETH_GRINDING
        ).let { sleepEventRepository.insert(it) }

        // 今天凌晨01/01/35 梦话5分钟
        addLightSleepEvent(
            insertedId = insertedId,
            eventStartTime = TimeUtils.toDate(
                LocalDateTime.of(2025, 1, 7, 1, 1, 35)
            ),
             eventCategory = EventCategory.DREAM_SPEECH
         ).let { sleepEventRepository.insert(it) }

        // 今天凌晨02/10/35 环境噪音5分钟
        addLightSleepEvent(
            insertedId = insertedId,
            eventStartTime = TimeUtils.toDate(
                LocalDateTime.of(2025, 1, 7, 2, 10, 35)
            ),
            eventCategory = EventCategory.ENVIRONMENTAL_NOISE
        ).let { sleepEventRepository.insert(it) }

        // 今天凌晨02/12/35 打开手机5分钟 多事件测试
        addSleepEvent(
            insertedId = insertedId,
            eventStartTime = TimeUtils.toDate(
                LocalDateTime.of(2025, 1, 7, 2, 12, 35)
            ),
            eventCategory = EventCategory.PHONE_USE
        ).let { sleepEventRepository.insert(it) }

        // 今天凌晨02/20/35 打鼾5分钟 多事件测试
        addDeepSleepEvent(
            insertedId = insertedId,
            eventStartTime = TimeUtils.toDate(
                LocalDateTime.of(2025, 1, 7, 2, 20, 35)
            ),
            eventCategory = EventCategory.SNORING
        ).let { sleepEventRepository.insert(it) }

        // 今天凌晨02/32/35 梦话5分钟
        addLightSleepEvent(
            insertedId = insertedId,
            eventStartTime = TimeUtils.toDate(
                LocalDateTime.of(2025, 1, 7, 2, 32, 35)
            ),
            eventCategory = EventCategory.DREAM_SPEECH
        ).let { sleepEventRepository.insert(it) }

        // 今天 02/47/35 梦话5分钟
        addLightSleepEvent(
            insertedId = insertedId,
            eventStartTime = TimeUtils.toDate(
                LocalDateTime.of(2025, 1, 7, 2, 47, 35)
            ),
            eventCategory = EventCategory.DREAM_SPEECH
        ).let { sleepEventRepository.insert(it) }

        // 今天凌晨04/17/35 打开手机10分钟 末尾测试
        val eventStartTime = TimeUtils.toDate(
            LocalDateTime.of(2025, 1, 7, 4, 17, 35)
        )
        // Built directly because the helpers fix the length at five minutes. This event runs from
        // 04:17:35 to 04:27:35 and leaves decibelList to the constructor's default.
        SleepEvent(
            sleepId = insertedId,
            startTime = eventStartTime,
            endTime = TimeUtils.addTimeToDate(eventStartTime, minsToAdd = 10),
            eventCategory = EventCategory.PHONE_USE,
        ).let { sleepEventRepository.insert(it) }

        // 今天凌晨07/17/35 打开手机 脱离睡眠区后
        val eventStartTime2 = TimeUtils.toDate(
            LocalDateTime.of(2025, 1, 7, 7, 17, 35)
        )
        // Zero-length event, since start equals end.
        SleepEvent(
            sleepId = insertedId,
            startTime = eventStartTime2,
            endTime = eventStartTime2,
            eventCategory = EventCategory.PHONE_USE,
        ).let { sleepEventRepository.insert(it) }
    }
}
