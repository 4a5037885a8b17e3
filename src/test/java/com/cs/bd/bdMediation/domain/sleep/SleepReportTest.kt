/*
 * Stores sleep nights through SleepDb's repositories and checks the reports built from them. A
 * night is a record from startSleep, updated with its start, asleep and end times, plus sleep
 * events whose decibel lists hold one reading per minute. SleepReportUseCase writes stages and
 * derived values back into the stores, and the tests read them to check stages, durations, ratios
 * and the score. Score and snore texts are compared with the app's own string resources, formatted
 * with the expected values.
 */
package com.cs.bd.bdMediation.domain.sleep

import app.resources.StringResources
import com.cs.bd.bdMediation.data.database.entities.EventCategory
import com.cs.bd.bdMediation.data.database.entities.SleepEvent
import com.cs.bd.bdMediation.data.database.entities.SleepRecord
import com.cs.bd.bdMediation.data.database.entities.SleepState
import com.cs.bd.bdMediation.domain.sleepAnalysis.report.GenerateSleepStageUseCase
import com.cs.bd.bdMediation.domain.sleepAnalysis.report.SleepReportUseCase
import com.cs.bd.bdMediation.domain.sleepAnalysis.report.TenMinSleepState
import com.cs.bd.bdMediation.domain.sleepQualityReport.SleepScoreReportUseCase
import com.cs.bd.bdMediation.domain.sleepQualityReport.SnoreReportUseCase
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.releaseMediaStatics
import org.robolectric.annotation.Config

/** The report of a stored night: its stages and score, and the texts chosen from its values. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class SleepReportTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own SleepDb, which tearDown
     * closes.
     */
    private val db = SleepDb()
    private val min = 60_000L

    @After
    fun tearDown() {
        db.database.close()
        releaseMediaStatics()
    }

    /**
     * Gives one (time, decibels) pair per minute starting at from. For example, from 0 over 3
     * minutes gives times 0, 60 000 and 120 000, with value called on 0, 1 and 2.
     */
    private fun minuteDecibels(from: Long, minutes: Int, value: (Int) -> Int) =
        (0 until minutes).map { Pair(from + it * min, value(it)) }

    /**
     * The record is created first to get its id, and the times are then written onto it.
     */
    private suspend fun night(start: Long, asleep: Long, end: Long): Long {
        val id = db.records.startSleep()
        db.records.updateSleepRecord(
            SleepRecord(id = id, startTime = Date(start), endTime = Date(end), asleepTime = Date(asleep))
        )
        return id
    }

    @Test
    fun reportSplitsTheNightIntoStagesAndScoresIt() = runBlocking {
        // The night starts 2 h ago, sleep begins 8 minutes in and lasts 60 minutes, so the night
        // is 68 minutes in all.
        val start = Date().time - 2 * 3600 * 1000
        val asleep = start + 8 * min
        val end = asleep + 60 * min
        val id = night(start, asleep, end)
        // First half: loud snoring and a restless room (light sleep); second half: a steady quiet room (deep sleep).
        db.events.insert(SleepEvent(sleepId = id, startTime = Date(asleep), endTime = Date(asleep + 30 * min), existEnd = true,
            decibelList = minuteDecibels(asleep, 30) { 65 }, eventCategory = EventCategory.SNORING, eventScore = 0.8f))
        // The room noise covers all 68 minutes. The first 38, which are the 8 awake minutes and
        // the 30 snoring minutes, alternate between 30 and 50 dB, and the last 30 stay at 30 dB.
        db.events.insert(SleepEvent(sleepId = id, startTime = Date(start), endTime = Date(end), existEnd = true,
            decibelList = minuteDecibels(start, 68) { if (it < 38) 30 + (it % 2) * 20 else 30 },
            eventCategory = EventCategory.ENVIRONMENTAL_NOISE))

        val useCase = SleepReportUseCase(GenerateSleepStageUseCase(db.stages, db.events, db.records), db.stages, db.records, db.events)
        val report = useCase.generate(db.records.getSleepRecord(id)!!)!!

        val stages = db.stages.querySleepStage(id).sortedBy { it.startTime }
        assertEquals(SleepState.AWAKE, stages.first().sleepState)
        assertEquals(Date(start), stages.first().startTime)
        assertTrue(stages.any { it.sleepState == SleepState.LIGHT_SLEEP })
        assertTrue(stages.any { it.sleepState == SleepState.DEEP_SLEEP })
        val stored = db.records.getSleepRecord(id)!!
        assertTrue(stored.isGenerateReport)
        // No phone use at the end: the night is awake at its end time.
        assertEquals(Date(end), stored.awakeTime)
        // The fall-asleep duration is the 8 minutes from start to asleep. The deep ratio below
        // divides by the 60 asleep minutes, not by the 68 minutes of the whole night.
        assertEquals(8 * min, stored.fallASleepDuration)
        assertEquals(stages.filter { it.sleepState == SleepState.DEEP_SLEEP }.sumOf { it.duration }, stored.deepSleepDuration)
        assertEquals(stored.deepSleepDuration.toFloat() / (60 * min), stored.deepSleepRatio, 0.001f)
        assertEquals(report.sleepScore, stored.sleepScore)
        // 8 min to fall asleep (7), 1 h asleep (1), the room's mean change of 11 dB a minute (7), plus the ratio scores.
        val deep = when { stored.deepSleepRatio < 0.3 -> 1; stored.deepSleepRatio < 0.4 -> 4; stored.deepSleepRatio < 0.5 -> 7; else -> 10 }
        // At the band edges, a deep ratio of exactly 0.3 scores 4 and a light ratio of exactly 0.2
        // scores 10.
        val light = when { stored.lightSleepRatio <= 0.2 -> 10; stored.lightSleepRatio <= 0.3 -> 7; stored.lightSleepRatio <= 0.4 -> 4; else -> 1 }
        // The weights 0.2, 0.2, 0.15, 0.2 and 0.25 add up to 1, so the score runs to 100, and
        // toInt truncates. With a deep score of 7 and a light score of 4, the sum is 1.4 + 1.4 +
        // 0.6 + 1.4 + 0.25 = 5.05, which gives 50.
        assertEquals((10 * (7 * 0.2f + deep * 0.2f + light * 0.15f + 7 * 0.2f + 1 * 0.25f)).toInt(), stored.sleepScore)
        // A second request returns the stored report without new stages.
        assertEquals(stages.size, useCase.generate(stored)!!.let { db.stages.querySleepStage(id).size })
    }

    @Test
    fun qualityTextsFollowTheNightsValues() = runBlocking {
        val ctx = db.app
        // Both nights start 9 h ago. The first lasts 8 h with a score of 85, and the second lasts
        // 50 minutes with a score of 95.
        val start = Date().time - 9 * 3600 * 1000
        val good = db.records.startSleep()
        db.records.updateSleepRecord(SleepRecord(id = good, startTime = Date(start), endTime = Date(start + 8 * 60 * min), sleepScore = 85))
        val short = db.records.startSleep()
        db.records.updateSleepRecord(SleepRecord(id = short, startTime = Date(start), endTime = Date(start + 50 * min), sleepScore = 95))

        val score = SleepScoreReportUseCase(ctx, db.records)
        assertEquals(ctx.getString(StringResources.sleep_analy_score_2, 85), score(good).report1)
        assertEquals(ctx.getString(StringResources.sleep_analy_score_6), score(good).report2)
        // Despite its higher score, the 50-minute night gets a first text that takes no score, and
        // an about text of its own.
        assertEquals(ctx.getString(StringResources.sleep_analy_score_5_1), score(short).report1)
        assertEquals(ctx.getString(StringResources.sleep_analy_score_9), score(short).about)

        val snore = SnoreReportUseCase(ctx, db.events)
        // Before any snoring event is stored, the first snore text takes no values.
        assertEquals(ctx.getString(StringResources.sleep_analy_snore_4_1), snore(good).report1)
        db.events.insert(SleepEvent(sleepId = good, startTime = Date(start), endTime = Date(start + 3 * min),
            decibelList = listOf(Pair(start, 44), Pair(start + min, 48), Pair(start + 2 * min, 46)), eventCategory = EventCategory.SNORING))
        // The readings 44, 48 and 46 give a mean of 46 and a peak of 48, which fill the text
        // together with the moderate level text.
        val moderate = ctx.getString(StringResources.sleep_analy_snore_3)
        assertEquals(ctx.getString(StringResources.sleep_analy_snore_1, 46, 48, moderate), snore(good).report1)
        assertEquals(ctx.getString(StringResources.sleep_analy_snore_6), snore(good).report2)
    }

    @Test
    fun aNightEndingInLightSleepStoresItsLastStageUpToTheEnd() = runBlocking {
        val start = Date().time - 2 * 3600 * 1000
        val asleep = start + 8 * min
        val end = asleep + 55 * min
        // The night is 63 minutes, with snoring from asleep to end and room noise alternating
        // between 30 and 50 dB throughout.
        val id = night(start, asleep, end)
        db.events.insert(SleepEvent(sleepId = id, startTime = Date(asleep), endTime = Date(end), existEnd = true,
            decibelList = minuteDecibels(asleep, 55) { 65 }, eventCategory = EventCategory.SNORING))
        db.events.insert(SleepEvent(sleepId = id, startTime = Date(start), endTime = Date(end), existEnd = true,
            decibelList = minuteDecibels(start, 63) { 30 + (it % 2) * 20 }, eventCategory = EventCategory.ENVIRONMENTAL_NOISE))

        SleepReportUseCase(GenerateSleepStageUseCase(db.stages, db.events, db.records), db.stages, db.records, db.events)
            .generate(db.records.getSleepRecord(id)!!)

        val last = db.stages.querySleepStage(id).maxBy { it.startTime }
        assertEquals(SleepState.LIGHT_SLEEP, last.sleepState)
        // The last stage's end time must equal the record's end time.
        assertEquals(Date(end), last.endTime)
    }

    @Test
    fun aSlicesTimeIsTheExactMidpointOfItsQuietestAndLoudestMinutes() {
        val t = 1_734_578_578_113L
        // The quietest reading, 30 dB, is at t and the loudest, 50 dB, one minute later, so time0
        // is t + 30 000 ms.
        val slice = TenMinSleepState(SleepState.LIGHT_SLEEP, dbList3 = listOf(Pair(t, 30), Pair(t + min, 50)), startTime = t, endTime = t + 10 * min)
        assertEquals(t + 30_000, slice.time0)
    }
}
