/*
 * Checks the rules below the statistics screens on a SleepDb instance, with no activity running.
 * Nights are written through its records DAO. The day-list test collects DayStatViewModel's paging
 * flow into an AsyncPagingDataDiffer and reads its snapshot. The tips test calls SleepTipsUseCase
 * on single days. After each test, tearDown closes the database and releases the media statics.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics

import android.os.Looper
import androidx.paging.AsyncPagingDataDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.cs.bd.bdMediation.data.database.di.DatabaseModule
import com.cs.bd.bdMediation.data.database.entities.SleepRecord
import com.cs.bd.bdMediation.domain.sleep.SleepDb
import com.cs.bd.bdMediation.domain.sleep.SleepTipsUseCase
import com.cs.bd.bdMediation.feature.sleepStatistics.day.DaySleepStatisticsContract
import com.cs.bd.bdMediation.feature.sleepStatistics.day.DayStatViewModel
import com.cs.bd.bdMediation.feature.sleepStatistics.day.DayStatisticsCard
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.releaseMediaStatics
import org.robolectric.annotation.Config

/** The rules the statistics screens rest on: which days a night belongs to, and the tips of a day. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class StatisticsRulesTest {
    /**
     * A fresh SleepDb per test instance, so no night carries over between tests.
     */
    private val db = SleepDb()

    @After
    fun tearDown() {
        db.database.close()
        releaseMediaStatics()
    }

    /**
     * Built in whatever zone is default at call time, so inside dayList these dates are New York
     * wall times.
     */
    private fun at(date: LocalDate, hour: Int, minute: Int = 0): Date =
        Date.from(LocalDateTime.of(date, java.time.LocalTime.of(hour, minute)).atZone(ZoneId.systemDefault()).toInstant())

    /**
     * startSleep creates the row and returns its id; the update then writes bed, wake, score and
     * the report flag onto that id.
     */
    private suspend fun night(bed: Date, wake: Date, score: Int = 80): Long {
        val id = db.records.startSleep()
        db.records.updateSleepRecord(SleepRecord(id = id, startTime = bed, endTime = wake, sleepScore = score, isGenerateReport = true))
        return id
    }

    /**
     * West of UTC (New York) the database keys each day by UTC midnight of the local date; the list,
     * its headers and the tap must still show the local day. All nights end before 20:00 there.
     */
    @Test
    fun dayListGroupsNightsByTheDayTheyEndWithMonthHeaders() = runBlocking {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        // The zone is restored in finally, so a failing assertion does not leave later tests in
        // New York time.
        try { dayList() } finally { TimeZone.setDefault(zone) }
    }

    /**
     * coroutineScope makes the collecting job below a child that must be cancelled before this
     * returns.
     */
    private suspend fun dayList() = coroutineScope {
        val may31 = LocalDate.of(2025, 5, 31)
        // Two nights ending on 1 June (one begun before midnight), one ending on 31 May, one on 3 June.
        night(at(may31, 23), at(may31.plusDays(1), 7))
        // A nap from 13:00 to 14:30 on 1 June, which adds to that day's count.
        night(at(may31.plusDays(1), 13), at(may31.plusDays(1), 14, 30))
        // From 22:00 on 30 May to 06:00 on 31 May, so it belongs to the 31st.
        night(at(may31.minusDays(1), 22), at(may31, 6))
        night(at(may31.plusDays(2), 23), at(may31.plusDays(3), 6))

        val vm = DayStatViewModel(db.records)
        // Both diff callbacks compare whole items by equality; the update callback does nothing
        // because only the snapshot is read.
        val differ = AsyncPagingDataDiffer(
            diffCallback = object : DiffUtil.ItemCallback<DaySleepStatisticsContract>() {
                override fun areItemsTheSame(a: DaySleepStatisticsContract, b: DaySleepStatisticsContract) = a == b
                override fun areContentsTheSame(a: DaySleepStatisticsContract, b: DaySleepStatisticsContract) = a == b
            },
            updateCallback = object : ListUpdateCallback {
                override fun onInserted(position: Int, count: Int) {}
                override fun onRemoved(position: Int, count: Int) {}
                override fun onMoved(fromPosition: Int, toPosition: Int) {}
                override fun onChanged(position: Int, count: Int, payload: Any?) {}
            },
            mainDispatcher = Dispatchers.Unconfined,
            workerDispatcher = Dispatchers.Unconfined,
        )
        // submitData suspends for as long as each generation lives, so the collection runs in its
        // own coroutine on Default.
        val job = launch(Dispatchers.Default) { vm.pagedItems.collect { differ.submitData(it) } }
        // Each poll idles the main looper so posted paging work runs; five items means three day
        // cards plus the June and May headers.
        val items = db.await("day list", { shadowOf(Looper.getMainLooper()).idle(); differ.snapshot().items }) { it.size >= 5 }
        // Without the cancel the endless collect would keep coroutineScope from returning.
        job.cancel()

        val shown = items.map {
            when (it) {
                is DayStatisticsCard.MonthHeader -> it.month
                is DayStatisticsCard.Record -> "${it.dateYMDStr} x${it.count}"
            }
        }
        // Newest day first, with a month header before each month's days.
        assertEquals(listOf("June", "2025.06.03 x1", "2025.06.01 x2", "May", "2025.05.31 x1"), shown)
        assertEquals(listOf(1, 2, 1), items.filterIsInstance<DayStatisticsCard.Record>().map { it.count })
        // Each card's date read back in New York must give the local day; a UTC-midnight date read
        // west of UTC would fall on the evening before.
        assertEquals(
            listOf(may31.plusDays(3), may31.plusDays(1), may31),
            items.filterIsInstance<DayStatisticsCard.Record>().map { it.date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate() }
        )
    }

    @Test
    fun tipsFollowTheBestNightOfTheDay() = runBlocking {
        // The use case is called like a function with a day and gives that day's label.
        val tips = SleepTipsUseCase(DatabaseModule.provideSleepRecordDao(db.database), db.app)
        val day = LocalDate.of(2025, 3, 10)
        // No nights yet, so the label is "No score".
        assertEquals("No score", tips(day))

        // A nap of 40 minutes scored 30 and the main night scored 85: the best night decides.
        night(at(day, 13), at(day, 13, 40), score = 30)
        // 23:00 on 9 March to 07:00 on the 10th ends on the 10th, so the day holds the 30 nap and
        // this 85 night.
        night(at(day.minusDays(1), 23), at(day, 7), score = 85)
        assertEquals("Very good", tips(day))

        // Only a short sleep that day: no meaningful score.
        night(at(day.plusDays(1), 13), at(day.plusDays(1), 13, 50), score = 90)
        // A 50-minute nap is the 11th's only sleep; its score of 90 does not count.
        assertEquals("Too short", tips(day.plusDays(1)))

        // This night ends on the 12th, so the 11th's nap has no part in the label.
        night(at(day.plusDays(1), 23), at(day.plusDays(2), 6), score = 42)
        assertEquals("Very poor", tips(day.plusDays(2)))
    }
}
