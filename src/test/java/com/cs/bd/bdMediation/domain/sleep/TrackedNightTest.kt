/*
 * Runs a tracked night end to end against the SleepDb database. RecordSleepUseCase opens a sleep
 * record, and SleepRecorder feeds synthetic microphone audio through SleepEventAnalysisUseCase.
 * db.await then polls the event table until the expected categories, decibels and recordings
 * appear. RecordSleepUseCase keeps currentSleepId between calls, so each test calls resetSleepId
 * before startSleep. The other cases check that a night stopped after 29 minutes is deleted with
 * its events, and that a SleepEventRecorder scored zero reports zero.
 */
package com.cs.bd.bdMediation.domain.sleep

import android.Manifest
import com.cs.bd.bdMediation.data.database.entities.EventCategory
import com.cs.bd.bdMediation.data.database.entities.SleepEvent
import com.cs.bd.bdMediation.domain.sleepAnalysis.monitor.SleepRecorder
import com.cs.bd.bdMediation.domain.sleepAnalysis.record.ConfirmAsleepUseCase
import com.cs.bd.bdMediation.domain.sleepAnalysis.record.SleepEventAnalysisUseCase
import com.cs.bd.bdMediation.domain.sleepAnalysis.record.sleepEvents.SleepEventRecorder
import java.io.File
import java.util.Date
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.releaseMediaStatics
import org.robolectric.annotation.Config

/** A night tracked as SleepTrackerService tracks it: record, recorder, analysis and the stored results. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class TrackedNightTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own SleepDb, and
     * tearDown closes that database.
     */
    private val db = SleepDb()
    private val recordSleep = RecordSleepUseCase(db.records, db.events)

    @After
    fun tearDown() {
        // The shadow's audio source is process-wide, so it is cleared here; otherwise a later
        // test's AudioRecord would keep reading this sine wave.
        ShadowAudioRecord.clearSource()
        db.database.close()
        releaseMediaStatics()
    }

    /**
     * Blocks on the DAO query. It serves as the read step that db.await repeats until its check
     * passes.
     */
    private fun events(id: Long) = runBlocking { db.events.querySleepEvents(id) }

    @Test
    fun audioOfTheNightBecomesEventsDecibelsAndRecordings() = runBlocking {
        // The permission is granted before startMonitoring, whose result must be true below.
        shadowOf(db.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The microphone hears a steady low hum, 120 Hz at half scale (81 dB on the recorders' scale).
        var n = 0L
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInFloatArray(audioData: FloatArray, offsetInFloats: Int, sizeInFloats: Int, isBlocking: Boolean): Int {
                // n counts samples across every read, so the wave's phase carries over between
                // buffers. At 16000 samples per second, one 120 Hz period spans 16000 / 120 ≈
                // 133.3 samples, and the peak is 0.5.
                for (i in 0 until sizeInFloats) audioData[offsetInFloats + i] = (0.5 * sin(2 * PI * 120 * n++ / 16000)).toFloat()
                return sizeInFloats
            }
        })
        val recorder = SleepRecorder(db.app, SleepEventAnalysisUseCase(recordSleep, ConfirmAsleepUseCase(recordSleep)))
        // Clears any id left from another night, so startSleep opens a new record instead of
        // resuming one.
        recordSleep.resetSleepId()
        val id = recordSleep.startSleep()
        val start = db.records.getSleepRecord(id)!!.startTime

        assertTrue(recorder.startMonitoring())
        db.await("snoring and room noise", { events(id) }) { e ->
            e.map { it.eventCategory }.containsAll(listOf(EventCategory.SNORING, EventCategory.ENVIRONMENTAL_NOISE))
        }
        Thread.sleep(1500)
        recorder.stopMonitoring()

        // Events are closed and files written after stopMonitoring returns, so the table is polled
        // until every event has an end and a snoring event has an audio path.
        val ended = db.await("ended events with the snore's recording", { events(id) }) { e ->
            e.all { it.existEnd } && e.any { it.eventCategory == EventCategory.SNORING && it.audioPath.isNotEmpty() }
        }
        val noise = ended.first { it.eventCategory == EventCategory.ENVIRONMENTAL_NOISE }
        // The second value of the first decibel pair is the level, 81 for this hum.
        assertEquals(81, noise.decibelList.first().second)
        val wav = File(ended.first { it.eventCategory == EventCategory.SNORING }.audioPath)
        // A WAV header takes 44 bytes, so a longer file holds samples. A RIFF file begins with the
        // four ASCII bytes RIFF.
        assertTrue(wav.name.endsWith(".wav") && wav.length() > 44)
        assertEquals("RIFF", String(wav.readBytes().copyOf(4)))
        // Snoring counts as falling asleep.
        assertTrue(db.records.getSleepRecord(id)!!.fallingSleep())

        // 40 minutes is kept, unlike the 29 minutes below that deletes the night. After stopSleep,
        // currentSleepId goes back to -1.
        recordSleep.stopSleep(Date(start.time + 40 * 60_000))
        assertEquals(Date(start.time + 40 * 60_000), db.records.getSleepRecord(id)!!.endTime)
        assertEquals(-1, recordSleep.currentSleepId)
    }

    @Test
    fun tooShortANightIsDeletedWithItsEvents() = runBlocking {
        recordSleep.resetSleepId()
        val id = recordSleep.startSleep()
        // A second start while recording resumes the same record.
        assertEquals(id, recordSleep.startSleep())
        // One noise event with a single decibel pair of (1, 40), so the deletion below has an
        // event to remove.
        recordSleep.startSleepEvent(System.currentTimeMillis(), EventCategory.ENVIRONMENTAL_NOISE, listOf(Pair(1L, 40)))
        assertEquals(1, events(id).size)

        // The night ends 29 minutes after now, and it is removed together with its event.
        recordSleep.stopSleep(Date(System.currentTimeMillis() + 29 * 60_000))

        assertNull(db.records.getSleepRecord(id))
        assertEquals(emptyList<SleepEvent>(), events(id))
        // The deleted record is not resumed, so the next start gets a new id.
        assertTrue(recordSleep.startSleep() != id)
    }

    @Test
    fun anEventWhoseScoresAreAllZeroIsUpdatedWithScoreZero() = runBlocking {
        recordSleep.resetSleepId()
        recordSleep.startSleep()
        // Both this arguments are the runBlocking coroutine scope.
        val snoring = SleepEventRecorder(recordSleep, this, EventCategory.SNORING, this)
        snoring.sleepEventStart(System.currentTimeMillis(), 65, score = 0f)
        // A delta of 0f makes the comparison exact.
        assertEquals(0f, snoring.provideUpdateSleepEvent().eventScore, 0f)
    }
}
