/*
 * Models one night of sleep for the statistics screens: the in-bed window, stage periods, score,
 * decibel sample series, recorded audio clips and derived metrics exposed through SleepData.
 * Instances come from fromDatabase, which maps a stored record with its stages and audio events,
 * or from random and demoData, which build a night from 23:00 to 07:42 the next day. Chart code
 * places periods on a horizontal axis as fractions of time in bed, maps a touch fraction back to a
 * period with getPeriodOfFraction, and labels the hours through hourList and xAxisStrList.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.model

import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.data.database.entities.SleepEvent
import com.cs.bd.bdMediation.data.database.entities.SleepRecord
import com.cs.bd.bdMediation.data.database.entities.SleepStage
import com.cs.bd.bdMediation.feature.sleepStatistics.chart.sound.demoEnvDb
import com.cs.bd.bdMediation.feature.sleepStatistics.chart.sound.demoMolarDb
import com.cs.bd.bdMediation.feature.sleepStatistics.chart.sound.demoSnoreDb
import com.cs.bd.bdMediation.global.ext.toLocalDateTime
import java.time.Duration
import java.time.LocalDateTime
import kotlin.random.Random

/**
 * The three decibel lists default to randomDb output, so a caller that omits them gets 480 random
 * samples rather than empty lists; fromDatabase passes all three explicitly.
 */
data class SleepDayData(
    val sleepId: Long,
    val startDate: LocalDateTime,
    val endDate: LocalDateTime,
    val sleepPeriods: List<SleepPeriod>,
    val sleepScore: Int,
    val demo: Boolean = false,
    val mythRecordList:List<RecordClip> = emptyList(),
    val snoreRecordList:List<RecordClip> = emptyList(),
    val talkingRecordList: List<RecordClip> = emptyList(),
    val molarRecordList:List<RecordClip> = emptyList(),
    val isShortSleep: Boolean = false,
    override val molarDbList: List<Int> = randomDb(),
    override val snoreDbList: List<Int> = randomDb(),
    override val environmentDbList: List<Int> = randomDb(),

    override val sleepEfficiency: Float,
    override val sleepLatency: Float,
    override val awakeTimes: Float,
    override val sleepRatio: Float,
    override val screenTimeDuration: Duration,
    override val watchScreenTimes: Float,
) : SleepData {

    override val position: String = "1"
    /**
     * A single-day value, so day count and position are fixed constants.
     */
    override val dayCnt: Int = 1

    /**
     * Lazy, so the sort runs once on first access; first() throws NoSuchElementException when
     * sleepPeriods is empty.
     */
    val firstSleepStart by lazy {
        sleepPeriods.sortedBy { it.startTime }.first().startTime
    }

    /**
     * Takes the end of the period that starts latest, not the greatest end time; throws on an
     * empty list like firstSleepStart.
     */
    val lastSleepEnd by lazy {
        sleepPeriods.sortedBy { it.startTime }.last().endTime
    }

    /**
     * Computed once at construction and used as the divisor for every fraction below, so a
     * zero-length window makes those float divisions yield NaN or Infinity.
     */
    val totalTimeInBed: Duration = Duration.between(startDate, endDate)

    /**
     * Example: a 90-minute period in an 8-hour window gives 5400000 / 28800000 = 0.1875.
     */
    fun fractionOfTotalTime(sleepPeriod: SleepPeriod): Float {
        return sleepPeriod.duration.toMillis()
            .toFloat() / totalTimeInBed.toMillis()
    }

    private val maxItemCnt = 12

    /**
     * Average and total sleep duration both equal time in bed for a single day.
     */
    override val averageSleepDuration: Duration
        get() = totalTimeInBed

    /**
     * Uses the first and last periods in list order without sorting, so stages must already be
     * chronological. Example for 23:00 to 07:42: startHour 23, endHour 7 becomes 31, the range
     * 23..32 gives 10 labels 23, 0, 1 through 8, and no thinning is needed.
     */
    val hourList: List<Int>
        get() {
            var startHour = 0
            var endHour = 0

            if (sleepPeriods.isNotEmpty()) {
                startHour = sleepPeriods.first().startTime.hour
                endHour = sleepPeriods.last().endTime.hour
                // Crossing midnight is detected when the end hour is earlier, or is the same hour
                // with an earlier minute, which means almost a full day.
                if (endHour < startHour || endHour == startHour && sleepPeriods.last().endTime.minute < sleepPeriods.first().startTime.minute) {
                    endHour += 24
                }
            } else {
                return emptyList()
            }

            // The range runs one hour past endHour so the last label lies at or after the end of
            // sleep; modulo 24 turns 24 and above back into clock hours.
            var hl = (startHour..endHour + 1).map {
                it % 24
            }
            // Thin out the hours so that at most maxItemCnt labels remain
            if (hl.size > maxItemCnt) {
                // Finds the smallest step that brings the label count to at most maxItemCnt.
                // Example: hours 18..32 are 15 labels; with inc 2, 16 / 2 = 8 fits, and the loop
                // below emits 18, 20, 22, 0, 2, 4, 6, 8.
                var inc = 2
                while ((hl.size + 1) / inc > maxItemCnt) {
                    inc += 1
                }
                val newHl = mutableListOf<Int>()
                var cur = startHour
                // Checking cur - inc rather than cur lets one step past endHour through, so the
                // thinned axis still reaches the end.
                while (cur - inc <= endHour) {
                    newHl.add(cur % 24)
                    cur += inc
                }
                hl = newHl
            }
            return hl
        }

    /**
     * Offset of the period start from startDate as a fraction of time in bed; negative if the
     * period begins before startDate.
     */
    fun startOffsetPercentage(sleepPeriod: SleepPeriod): Float {
        return Duration.between(startDate, sleepPeriod.startTime).toMillis()
            .toFloat() / totalTimeInBed.toMillis()
    }

    /**
     * Linear scan with both bounds inclusive, so a fraction on a shared boundary resolves to the
     * earlier period in list order; returns null for gaps or fractions outside every period.
     */
    fun getPeriodOfFraction(fraction: Float): SleepPeriod? {
        for (period in sleepPeriods) {
            val d = period.duration.toMillis()
                .toFloat() / totalTimeInBed.toMillis()
            val startOffset = startOffsetPercentage(period)
            if (startOffset <= fraction && fraction <= startOffset + d) {
                return period
            }
        }
        return null
    }


    /**
     * Sums durations of the matching type, giving Duration.ZERO when none match.
     */
    override fun getSleepDurationByType(sleepType: SleepType): Duration {
        return sleepPeriods
            .filter { it.type == sleepType }
            .map { it.duration }
            .fold(Duration.ZERO) { total, element -> total + element }
    }

    /**
     * One localized title per SleepType in enum declaration order, resolved through the
     * application context on each access.
     */
    override val sleepPeriodYAxisList: List<String>
        get() = SleepType.entries.map { MediationApp.context.getString(it.titleId) }.toList()

    override val totalSleepDuration: Duration
        get() = totalTimeInBed

    /**
     * Zero-pads each hour to two digits, e.g. 7 becomes "07", in the same order as hourList.
     */
    override val xAxisStrList: List<String>
        get() = mutableListOf<String>().apply {
            hourList.forEach {
                add("$it".padStart(2, '0'))
            }
        }


    companion object {
        /**
         * Built once when the companion initializes: a random night marked demo, with the first 30
         * samples of the fixed demo series.
         */
        val demoData = random().copy(
            demo = true,
            molarDbList = demoMolarDb.take(30),
            snoreDbList = demoSnoreDb.take(30),
            environmentDbList = demoEnvDb.take(30)
        )

        /**
         * Each clip's length is the event's end timestamp minus its start timestamp in
         * milliseconds, keeping the event's id, audio path and category.
         */
        private fun createRecordState(mythAudioEventList: List<SleepEvent>) : List<RecordClip> {
            return ArrayList<RecordClip>(mythAudioEventList.size).apply {
                for (m in mythAudioEventList) {
                    add(
                        RecordClip(m.id, m.audioPath, Duration.ofMillis(m.endTime.time - m.startTime.time), m.eventCategory)
                    )
                }
            }
        }

        /**
         * Stage order is kept as given, which hourList and lastSleepEnd rely on; sleepLatency
         * converts milliseconds to minutes, e.g. 900000 becomes 15.0.
         */
        fun fromDatabase(
            sleepRecord: SleepRecord,
            stageList: List<SleepStage>,
            snoreList: List<Int>,
            molarList: List<Int>,
            environmentList: List<Int>,
            screenTimeDuration: Duration,
            watchScreenTimes: Float,
            mythAudioEventList: List<SleepEvent>,
            snoreAudioEventList: List<SleepEvent>,
            talkingAudioEventList: List<SleepEvent>,
            molarAudioEventList: List<SleepEvent>,
        ): SleepDayData {


            return SleepDayData(
                sleepId = sleepRecord.id,
                startDate = sleepRecord.startTime.toLocalDateTime(),
                endDate = sleepRecord.endTime.toLocalDateTime(),
                sleepPeriods = stageList.map { SleepPeriod.fromSleepStage(it) },
                sleepScore = sleepRecord.sleepScore,
                awakeTimes = sleepRecord.awakeCount.toFloat(),
                sleepEfficiency = sleepRecord.sleepEfficiency,
                sleepRatio = sleepRecord.sleepRatio,
                snoreDbList = snoreList,
                molarDbList = molarList,
                environmentDbList = environmentList,
                isShortSleep = sleepRecord.isShortSleep(),
                sleepLatency = sleepRecord.fallASleepDuration / 1000f / 60f,
                screenTimeDuration = screenTimeDuration,
                watchScreenTimes = watchScreenTimes,

                mythRecordList = createRecordState(mythAudioEventList),
                snoreRecordList = createRecordState(snoreAudioEventList),
                talkingRecordList = createRecordState(talkingAudioEventList),
                molarRecordList = createRecordState(molarAudioEventList),
            )
        }


        fun random(): SleepDayData {
            var sleepType = SleepType.Deep
            val sleepTypeLen = SleepType.entries.size
            // Only hour and minute are replaced, so seconds and nanoseconds of the current time
            // carry over into both bounds.
            var start = LocalDateTime.now().withHour(23).withMinute(0)
            var end = LocalDateTime.now().plusDays(1).withHour(7).withMinute(42)

            val sleepScore = Random.nextInt(100)
            val sleepPeriods = mutableListOf<SleepPeriod>()
            var cr = start
            while (cr.isBefore(end)) {
                var randomSleepTypeIdx = Random.nextInt(sleepTypeLen)
                // Shifting a repeated pick to the next index modulo the count guarantees
                // consecutive periods differ in type.
                if (SleepType.entries[randomSleepTypeIdx] == sleepType) {
                    randomSleepTypeIdx = (randomSleepTypeIdx + 1) % sleepTypeLen
                }
                // Each period lasts 60 to 118 minutes because the upper bound of nextLong is
                // exclusive.
                var endTime = cr.plusHours(1).plusMinutes(Random.nextLong(0, 59))
                // Clamping to end makes the last period finish exactly at end, which also
                // terminates the loop.
                if (!endTime.isBefore(end)) {
                    endTime = end
                }
                sleepType = SleepType.entries[randomSleepTypeIdx]
                sleepPeriods.add(
                    SleepPeriod(
                        cr,
                        endTime, sleepType
                    )
                )
                cr = endTime
            }
            return SleepDayData(
                sleepId = 0,
                startDate = start,
                endDate = end,
                sleepPeriods = sleepPeriods,
                sleepScore = sleepScore,
                sleepEfficiency = Random.nextInt(100) / 100f,
                sleepRatio = Random.nextInt(100) / 100f,
                sleepLatency = Random.nextInt(40).toFloat(),
                awakeTimes = Random.nextInt(10).toFloat(),
                screenTimeDuration = Duration.ofMinutes(Random.nextLong(40)),
                watchScreenTimes = Random.nextInt(4).toFloat(),
            )
        }

        /**
         * Random walk of 480 samples starting at 80 with steps from -4 to 3; a step that would
         * leave 20..110 is negated, e.g. 109 with +3 would reach 112, so it moves to 106 instead.
         */
        fun randomDb(): List<Int> {
            var db = 80
            val l = mutableListOf<Int>()
            for (i in 0 until 30 * 16) {
                var r = Random.nextInt(-4, 4)
                val nextDb = db + r
                if (nextDb < 20 || nextDb > 110) {
                    r = -r
                }
                db += r
                l.add(db)
            }
            return l
        }

        /**
         * Eight-value random walk from 0 with steps from -20 to 19, negating any step that would
         * leave 0..60, e.g. 0 with -15 becomes 15.
         */
        fun randomScreenTime(): List<Int> {
            var db = 0
            val l = mutableListOf<Int>()
            for (i in 0 until 8) {
                var r = Random.nextInt(-20, 20)
                val nextValue = db + r
                if (nextValue < 0 || nextValue > 60) {
                    r = -r
                }
                db += r
                l.add(db)
            }
            return l
        }
    }

}
