package com.cs.bd.bdMediation.feature.sleepStatistics

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.cs.bd.bdMediation.AppDriver
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.data.database.MediationDatabase
import com.cs.bd.bdMediation.data.database.di.DatabaseModule
import com.cs.bd.bdMediation.data.database.entities.EventCategory
import com.cs.bd.bdMediation.data.database.entities.SleepEvent
import com.cs.bd.bdMediation.feature.subscribe.ComposeSubStyleActivity
import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason
import app.resources.StringResources
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.robolectric.shadows.ShadowAudioTrack
import android.database.sqlite.SQLiteDatabase
import android.os.SystemClock
import android.view.MotionEvent
import com.android.billingclient.api.PlayBillingStandIn
import java.time.LocalDate
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The statistics jobs beyond the day list, from the app's start on nights in the database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class, qualifiers = "w360dp-h4000dp")
class StatisticsJobsTest {
    private val app = AppDriver()

    @After
    fun tearDown() = app.finish()

    private fun s(id: Int) = app.app.getString(id)

    /** Nights from [bedHour] the evening before each day to 06:30, saved as the tracker leaves them. */
    private fun nights(bedHour: Int, vararg days: LocalDate) =
        app.saveNights(*days.map { at(it.minusDays(1), bedHour) to at(it, 6, 30) }.toTypedArray())

    private fun has(n: SemanticsNode, text: String) =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text)

    /** Taps [n] or its nearest clickable ancestor, as a finger on it would; a disabled one takes no tap. */
    private fun tap(n: SemanticsNode?) {
        var node = n
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        if (node!!.config.getOrNull(SemanticsProperties.Disabled) == null) node.config[SemanticsActions.OnClick].action!!.invoke()
        app.run(500)
    }

    /** The last node on screen with [text] (the calendar lies over the week strip). */
    private fun last(text: String) = app.nodes().last { has(it, text) }

    /** The day [day] under the calendar's header [month]. */
    private fun day(month: String, day: String) = app.nodes().dropWhile { !has(it, month) }.first { has(it, day) }

    /** Clickable images without text, in the order of their top then left edge. */
    private fun icons() = app.nodes().filter { n ->
        n.config.getOrNull(SemanticsActions.OnClick) != null && n.children.isEmpty() &&
            n.config.getOrNull(SemanticsProperties.Text) == null && n.config.getOrNull(SemanticsProperties.ContentDescription) == null
    }.sortedWith(compareBy({ it.boundsInRoot.top }, { it.boundsInRoot.left }))

    private fun openStatistics(wait: String) {
        app.startToHome()
        app.click(s(StringResources.sl_statistic))
        app.runUntil(wait) { app.shows(wait) }
    }

    /** The subscription page that the last tap opened is of scene 7; closing it unpaid comes back. */
    private fun closesScene7() {
        val page = app.startedActivity() as ComposeSubStyleActivity
        assertEquals("7", page.intent.getStringExtra("params_scene_id"))
        page.doClose(NoPurchaseReason.BtnClose)
        app.run(1000)
    }

    @Test
    fun dayChartMovesByWeekStripAndCalendarToDaysWithRecordsAndLocksTrendsAndReports() {
        val nov12 = LocalDate.of(2026, 11, 12)
        nights(22, nov12.minusDays(2))
        nights(23, nov12)
        openStatistics("2026.11.12")
        tap(last("2026.11.12"))
        app.runUntil("the day chart") { app.shows("Nov 12th") && app.shows("23:00") }

        // The week strip: the 11th has no record and takes no tap; the 10th opens its night.
        tap(last("11"))
        assertTrue(app.shows("Nov 12th"))
        tap(last("10"))
        app.runUntil("the 10th") { app.shows("Nov 10th") && app.shows("22:00") }

        // The full calendar opens on the selected month: only days with records open.
        tap(icons().take(2).maxBy { it.boundsInRoot.left })
        app.runUntil("the calendar") { app.shows("Calendar") }
        tap(day("November 2026", "11"))
        assertTrue(app.shows("Nov 10th"))
        tap(day("November 2026", "12"))
        app.runUntil("the 12th") { app.shows("Nov 12th") && app.shows("23:00") }

        // Unpaid: the trend button and each report banner open the subscription page of scene 7.
        app.click(s(StringResources.sleep_day_week))
        closesScene7()
        val banners = app.nodes().filter { has(it, s(StringResources.sleep_analy_enter_11)) }
        assertTrue(banners.size >= 4)
        banners.forEach { tap(it); closesScene7() }

        // Back leads to the day list.
        tap(icons().take(2).minBy { it.boundsInRoot.left })
        app.runUntil("the day list") { app.shows("2026.11.10") && !app.shows("Nov 12th") }
    }

    /** The icon in the row of [text], before or after it, if shown. */
    private fun arrow(text: String, before: Boolean): SemanticsNode? {
        val b = last(text).boundsInRoot
        return icons().firstOrNull { it.boundsInRoot.center.y in b.top..b.bottom && (if (before) it.boundsInRoot.right <= b.left else it.boundsInRoot.left >= b.right) }
    }

    private fun periods(tab: Int, vararg shown: String) {
        app.click(s(tab))
        app.runUntil("the latest period") { app.shows(shown[0]) }
        assertTrue(arrow(shown[0], true) != null && arrow(shown[0], false) == null)
        // Backward skips the periods without records; at the earliest one only forward is left.
        tap(arrow(shown[0], true))
        app.runUntil("the period before") { app.shows(shown[1]) }
        assertTrue(arrow(shown[1], true) == null && arrow(shown[1], false) != null)
        tap(arrow(shown[1], false))
        app.runUntil("the latest period again") { app.shows(shown[0]) }
    }

    @Test
    fun weekAndMonthShowTheLatestPeriodMoveToTheNearestWithRecordsAndStayLockedUnpaid() {
        nights(23, LocalDate.of(2026, 11, 12), LocalDate.of(2026, 11, 10), LocalDate.of(2026, 9, 15))
        openStatistics("2026.11.12")
        // Weeks start on Sunday in the US locale the tests run in.
        periods(StringResources.sl_statistic_week, "2026.11.08 - 2026.11.14", "2026.09.13 - 2026.09.19")
        app.runUntil("the locked panel") { app.shows(s(StringResources.sl_statistic_weekmonth_pay_1)) }
        app.click(s(StringResources.sl_statistic_Day_pay_unlock))
        closesScene7()
        periods(StringResources.sl_statistic_month, "2026.11.01 - 2026.11.30", "2026.09.01 - 2026.09.30")
        app.runUntil("the locked panel") { app.shows(s(StringResources.sl_statistic_weekmonth_pay_1)) }
    }

    @Test
    fun onceBoughtTheQualityReportShowsSixTabsOfTheNightsTextAndTheNightsClipPlays() {
        val nov12 = LocalDate.of(2026, 11, 12)
        val (id) = nights(23, nov12)
        // A second of snoring as the tracker records it (16-bit mono PCM in a WAV file).
        val pcm = ByteArray(16_000) { if (it % 2 == 1) (it / 20 % 2 * 40).toByte() else 0 }
        val wav = File(app.app.filesDir, "snore.wav").apply {
            writeBytes(ByteBuffer.allocate(44 + pcm.size).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + pcm.size)
                .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
                .put("data".toByteArray()).putInt(pcm.size).put(pcm).array())
        }
        val snore = at(nov12, 2).time
        runBlocking { DatabaseModule.provideSleepEventDao(app.component.mediationDatabase.get() as MediationDatabase).insert(SleepEvent(sleepId = id, startTime = Date(snore),
            endTime = Date(snore + 1000), existEnd = true, eventCategory = EventCategory.SNORING, audioPath = wav.path, decibelList = listOf(Pair(snore, 60)))) }
        openStatistics("2026.11.12")
        tap(last("2026.11.12"))
        app.runUntil("the day chart") { app.shows("Nov 12th") && app.shows("23:00") }
        app.click(s(StringResources.sleep_analy_enter_11))
        val page = app.startedActivity() as ComposeSubStyleActivity
        assertEquals("7", page.intent.getStringExtra("params_scene_id"))
        app.runUntil("the plans") { app.shows("Continue") }
        PlayBillingStandIn.answerPurchased(true)
        tap(last("$39.99/year"))
        tap(last("Continue"))
        app.runUntil("the report") { app.shows(s(StringResources.sleep_analy_title_3)) && app.shows(s(StringResources.sleep_analy_tab_1)) }

        // Each tab shows its own text made from the night.
        val tabs = listOf(StringResources.sleep_analy_tab_1, StringResources.sleep_analy_tab_2, StringResources.sleep_analy_tab_3,
            StringResources.sleep_analy_tab_4, StringResources.sl_statistic_detail_snore, StringResources.sl_statistic_detail_bruxism)
        val texts = tabs.map { tab ->
            app.click(s(tab))
            app.run(1500)
            app.texts().toSet()
        }
        assertEquals(6, texts.toSet().size)
        assertTrue(texts[0].any { it.startsWith("You went to bed at 23:00") })

        // Back on the day chart, the snoring card opens to the night's clip, whose sound reaches the speaker.
        tap(icons().first())
        app.runUntil("the day chart") { app.shows("1 recordings") }
        tap(arrow("1 recordings", false))
        app.run(1000)
        var played = 0
        val speaker = ShadowAudioTrack.OnAudioDataWrittenListener { _, data, _ -> played += data.size }
        ShadowAudioTrack.addAudioDataListener(speaker)
        tap(icons().first { it.boundsInRoot.top > last("1 recordings").boundsInRoot.bottom })
        app.runUntil("the clip playing") { played > 0 }
        ShadowAudioTrack.removeAudioDataListener(speaker)
    }

    @Test
    fun pullingTheDayListDownLoadsANightSavedOutsideTheAppsDatabaseObject() {
        nights(23, LocalDate.of(2026, 11, 12))
        val main = app.startToHome()
        app.click(s(StringResources.sl_statistic))
        app.runUntil("the day list") { app.shows("2026.11.12") }
        // The night of the 9th, written through another connection, which the list is not told of.
        val day = 86_400_000L * 3
        SQLiteDatabase.openDatabase(app.app.getDatabasePath("database_mediation").path, null, SQLiteDatabase.OPEN_READWRITE).use {
            it.execSQL("INSERT INTO sleep_records (startTime, endTime, asleepTime, awakeTime, fallASleepDuration, lightSleepDuration, deepSleepDuration, awakeDuration, " +
                "lightSleepRatio, deepSleepRatio, awakeRatio, sleepRatio, sleepEfficiency, awakeCount, sleepScore, isGenerateReport) SELECT startTime - ?, endTime - ?, " +
                "asleepTime - ?, awakeTime - ?, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 FROM sleep_records", arrayOf(day, day, day, day))
        }
        app.run(1000)
        assertFalse(app.shows("2026.11.09"))

        // A finger drags the list down past the threshold and lets go.
        val view = main.window.decorView
        val at = last("2026.11.12").boundsInWindow.center
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, dy: Float) = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at.x, at.y + dy, 0).let { view.dispatchTouchEvent(it); it.recycle() }
        touch(MotionEvent.ACTION_DOWN, 0f)
        (1..20).forEach { app.run(16); touch(MotionEvent.ACTION_MOVE, it * 30f) }
        touch(MotionEvent.ACTION_UP, 600f)
        app.runUntil("the reloaded list") { app.shows("2026.11.09") && app.shows("2026.11.12") }
    }

    @Test
    fun dayChartComparesABedtimeBeforeMidnightWithOneAfterItTheShortWayRound() {
        val nov12 = LocalDate.of(2026, 11, 12)
        app.saveNights(at(nov12.minusDays(1), 0, 30) to at(nov12.minusDays(1), 6, 30), at(nov12.minusDays(1), 23, 30) to at(nov12, 6, 30))
        openStatistics("2026.11.12")
        tap(last("2026.11.12"))
        app.runUntil("the day chart") { app.shows("Nov 12th") && app.texts().any { it.endsWith(" than yesterday") && !it.startsWith("--") } }
        assertEquals(listOf("1.0 h earlier than yesterday", "0.0 h later than yesterday"), app.texts().filter { it.endsWith(" than yesterday") })
    }
}
