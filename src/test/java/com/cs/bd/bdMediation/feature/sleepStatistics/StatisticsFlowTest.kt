/*
 * Drives the app from its start into the statistics tab with Robolectric, reading the screen
 * through AppDriver. The top-level helpers write finished nights straight into the app's Room
 * database, so they must run before startToHome. One test checks the empty tab's demo hint and
 * that no week tab shows. The other saves three nights, checks the count on today's row, opens the
 * day chart, and follows an Unlock button to the subscription activity.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics

import com.cs.bd.bdMediation.AppDriver
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.data.database.MediationDatabase
import com.cs.bd.bdMediation.data.database.di.DatabaseModule
import com.cs.bd.bdMediation.data.database.entities.SleepRecord
import com.cs.bd.bdMediation.data.database.entities.EventCategory
import com.cs.bd.bdMediation.data.database.entities.SleepEvent
import app.resources.StringResources
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Local wall time in the system default zone, so at(today, 7) is 07:00 today wherever the test
 * runs; StatisticsJobsTest in this package uses it too.
 */
internal fun at(date: LocalDate, hour: Int, minute: Int = 0): Date =
    Date.from(LocalDateTime.of(date, LocalTime.of(hour, minute)).atZone(ZoneId.systemDefault()).toInstant())

/** Nights saved as the tracker leaves them (the room's noise each minute), before the app starts; their ids. */
internal fun AppDriver.saveNights(vararg spans: Pair<Date, Date>) = runBlocking {
    // The DAOs are taken from this database object, so the rows land in the same store the screens
    // will read.
    val db = component.mediationDatabase.get() as MediationDatabase
    spans.map { (bed, wake) ->
        val id = DatabaseModule.provideSleepRecordDao(db).insertSleepRecord(SleepRecord(startTime = bed, endTime = wake, asleepTime = Date(bed.time + 600_000)))
        // One noise event covers the whole night, with one reading per minute from bed up to but
        // not including wake: every third minute reads 50, the rest 30. For 23:00 to 07:00 that
        // gives 480 readings, 160 of them at 50.
        DatabaseModule.provideSleepEventDao(db).insert(SleepEvent(sleepId = id, startTime = bed, endTime = wake, existEnd = true, eventCategory = EventCategory.ENVIRONMENTAL_NOISE,
            decibelList = (bed.time until wake.time step 60_000).mapIndexed { i, t -> Pair(t, if (i % 3 == 0) 50 else 30) }))
        // The ids come back in the order of the spans.
        id
    }
}

/** The statistics tab from the app's start, on the nights a tracked sleep leaves in the database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class, qualifiers = "w360dp-h4000dp")
class StatisticsFlowTest {
    /**
     * JUnit makes a new instance per test, so each test drives its own app.
     */
    private val app = AppDriver()

    @After
    fun tearDown() = app.finish()

    /**
     * Resolves a string resource, so matches follow the test locale's texts.
     */
    private fun s(id: Int) = app.app.getString(id)

    @Test
    fun withoutRecordsTheTabShowsTheDemoAndItsHint() {
        app.startToHome()
        app.click(s(StringResources.sl_statistic))
        app.runUntil("the demo hint") { app.texts().any { s(StringResources.sl_statistic_Day_Nodata_show_2) in it } }
        // With no records, only the demo shows; the week tab appears only once records exist, as
        // the next test asserts.
        assertFalse(app.shows(s(StringResources.sl_statistic_week)))
    }

    @Test
    fun dayListGroupsTheNightsAndOpensTheDayChart() {
        val today = LocalDate.now()
        // The first two nights both end today, so today's row counts 2; the night a month ago ends
        // on another day and gets its own row.
        app.saveNights(at(today.minusDays(1), 23) to at(today, 7), at(today, 13) to at(today, 14), at(today.minusMonths(1), 1) to at(today.minusMonths(1), 7))
        app.startToHome()
        app.click(s(StringResources.sl_statistic))
                app.runUntil("the day list") { app.shows("2 TIMES") }
        assertTrue(app.shows(s(StringResources.sl_statistic_week)) && app.shows(s(StringResources.sl_statistic_month)))
        // Tapping the count opens the day chart of today.
        app.click("2 TIMES")
        // Today's two sleeps as sections of the day chart; the stages come from the report made on opening.
        app.runUntil("the day chart") { app.shows("2 sleep sessions on this day") && app.shows("Time asleep") }
        // "1/2" is the first of the two sessions; 23:00 to 07:00 gives "8h0min".
        assertTrue(app.texts().containsAll(listOf("1/2", "Fell asleep", "23:00", "Woke up", "07:00", "8h0min", "Sleep distribution", "Snoring details")))
        // Unpaid: the locked charts show their unlock buttons, which open the subscription page of scene 7.
        app.click("Unlock")
        // Peeking leaves the started intent queued, so the next line reads the same one.
        app.runUntil("the subscription page") { shadowOf(app.app).peekNextStartedActivity() != null }
        assertEquals("7", shadowOf(app.app).peekNextStartedActivity().getStringExtra("params_scene_id"))
    }
}
