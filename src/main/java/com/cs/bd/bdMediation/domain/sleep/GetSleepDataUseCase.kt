/*
 * Builds the sleep summaries for one calendar day. Each stored record for the date is passed to
 * the report use case, and records that produce no report are skipped. The report's id loads its
 * events and sleep stages. Events are split by category into per-minute decibel timelines,
 * phone-use totals and audio clips, then packed into one SleepDayData per report. Gaps in a
 * timeline are measured from the previous event's end, so the timeline lines up with the minutes
 * only when events come in start order.
 */
package com.cs.bd.bdMediation.domain.sleep

import com.cs.bd.bdMediation.data.database.entities.EventCategory
import com.cs.bd.bdMediation.data.database.entities.SleepEvent
import com.cs.bd.bdMediation.data.database.entities.SleepRecord
import com.cs.bd.bdMediation.data.repository.sleep.SleepDataRepository
import com.cs.bd.bdMediation.data.repository.sleep.SleepEventRepository
import com.cs.bd.bdMediation.data.repository.sleep.SleepStageRepository
import com.cs.bd.bdMediation.domain.sleepAnalysis.report.SleepReportUseCase
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepDayData
import com.cs.bd.bdMediation.global.utils.TimeUtils
import java.time.Duration
import java.time.LocalDate

/**
* 获取睡眠数据 (包含完整睡眠与分析)
*/
class GetSleepDataUseCase(
private val sleepDataRepository: SleepDataRepository,
private val sleepEventRepository: SleepEventRepository,
private val sleepStageRepository: SleepStageRepository,
private val reportUseCase: SleepReportUseCase,
private val getSleepEventAudioUseCase: GetSleepEventAudioUseCase
) {

    // 生成每分钟分贝数组, 无事件的分钟补 0
    private fun convertEventListToDbList(
        sleepRecord: SleepRecord,
        eventList: List<SleepEvent>
    ): List<Int> {
        val result = mutableListOf<Int>()
        var lastTime = sleepRecord.startTime.time
        val endTime = sleepRecord.endTime.time
        eventList.forEach {
            // Whole minutes between the previous event's end (or the record start) and this event,
            // rounded down; overlapping or out-of-order events give a negative gap, which becomes
            // 0. For example, an event 210000 ms after the start adds 3 zero minutes.
            val emptyCount = ((it.startTime.time - lastTime) / 60 / 1000).toInt().coerceAtLeast(0)
            result.addAll(List(emptyCount) { 0 })
            // Each pair in decibelList adds one entry with its second value, so the entries added
            // depend on the list's length, not on the event's duration.
            result.addAll(it.decibelList.map { it.second.toInt() })
            lastTime = it.endTime.time
        }
        // Pads with zeros from the last event's end up to the record end, rounded down and clamped
        // the same way.
        val emptyCount = ((endTime - lastTime) / 60 / 1000).toInt().coerceAtLeast(0)
        result.addAll(List(emptyCount) { 0 })
        return result
    }

    /**
     * Returns null instead of an empty list when no record produced a report.
     */
    suspend operator fun invoke(localDate: LocalDate): List<SleepDayData>? {
        val result = arrayListOf<SleepDayData>()
        val records = sleepDataRepository.getSleepRecordsByDate(TimeUtils.toDate(localDate))

        records.forEach { record ->
            val report = this.reportUseCase.generate(record) ?: return@forEach
            val sleepEvents = sleepEventRepository.querySleepEvents(report.id)
            val sleepStageResult = sleepStageRepository.querySleepStage(report.id)
            // 事件处理.
            val phoneUseEvents = mutableListOf<SleepEvent>()
            val snoringEvents = mutableListOf<SleepEvent>()
            val environmentNoiseEvents = mutableListOf<SleepEvent>()
            val teethGrindingEvent = mutableListOf<SleepEvent>()
            // Categories without a case here are left out of the timelines, but the audio lookups
            // below still receive them because they use the full event list.
            sleepEvents.forEach {
                when (it.eventCategory) {
                    EventCategory.PHONE_USE -> {
                        phoneUseEvents.add(it)
                    }

                    EventCategory.SNORING -> {
                        snoringEvents.add(it)
                    }

                    EventCategory.TEETH_GRINDING -> {
                        teethGrindingEvent.add(it)
                    }

                    EventCategory.ENVIRONMENTAL_NOISE -> {
                        environmentNoiseEvents.add(it)
                    }

                    else -> {}
                }
            }
            // 未结束的事件以记录结束时间计算.
            val endTime = report.endTime.time
            val startTime = report.startTime.time
            // An unfinished phone-use event that starts 6 hours before the report end counts as 6
            // hours, and negative spans count as 0.
            val phoneUseDuration = phoneUseEvents.sumOf {
                ((if (it.existEnd) it.endTime.time else endTime) - it.startTime.time).coerceAtLeast(0)
            }
            val phoneUseCount = phoneUseEvents.count()

            // Each audio lookup searches the full event list, not the category lists built above.
            val m4aEvent = getSleepEventAudioUseCase(sleepEvents, EventCategory.MYTH_EVENT)
            val teethM4AEvent = getSleepEventAudioUseCase(sleepEvents, EventCategory.TEETH_GRINDING)
            val snoringM4AEvent = getSleepEventAudioUseCase(sleepEvents, EventCategory.SNORING)
            val dreamSpeakM4AEvent =
                getSleepEventAudioUseCase(sleepEvents, EventCategory.DREAM_SPEECH)

            // The arguments are positional: the timelines go in the order snoring, teeth grinding,
            // noise, and the clips in the order myth, snoring, dream speech, teeth grinding.
            result.add(
                SleepDayData.fromDatabase(
                    report,
                    sleepStageResult,
                    convertEventListToDbList(report, snoringEvents),
                    convertEventListToDbList(report, teethGrindingEvent),
                    convertEventListToDbList(
                        report,
                        environmentNoiseEvents
                    ),
                    Duration.ofMillis(phoneUseDuration),
                    phoneUseCount.toFloat(),
                    m4aEvent,
                    snoringM4AEvent,
                    dreamSpeakM4AEvent,
                    teethM4AEvent
                )
            )
        }

        return if (result.isEmpty()) null else result
    }
}
