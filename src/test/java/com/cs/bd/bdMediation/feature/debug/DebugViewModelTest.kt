/*
 * Builds DebugViewModel the way the app's Hilt view-model map does, from the component through
 * ViewModelRegistry and ChannelFrom. It then triggers the debug actions and reads their results
 * straight from the Room DAOs. The actions run on viewModelScope, which moves forward only when
 * Robolectric's main looper is idled. await therefore idles the looper and polls a DAO until a
 * condition holds. Reflection reaches two kinds of private state: the view model's current sleep
 * id, and static media3 maps that would otherwise keep the previous app's session and cache
 * directories.
 */
package com.cs.bd.bdMediation.feature.debug

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.cs.bd.bdMediation.app.AppComponent
import com.cs.bd.bdMediation.app.ApplicationComponentImpl
import com.cs.bd.bdMediation.app.ChannelFrom
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.app.ViewModelRegistry
import com.cs.bd.bdMediation.data.database.MediationDatabase
import com.cs.bd.bdMediation.data.database.di.DatabaseModule
import com.cs.bd.bdMediation.data.database.entities.SleepState
import java.util.Calendar
import java.util.Date
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.session.MediaSession
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/** The debug screen's actions, on the DebugViewModel that SwitchingProvider builds from the app's component. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class DebugViewModelTest {
    private lateinit var component: ApplicationComponentImpl
    private lateinit var vm: DebugViewModel
    /**
     * These getters read component each time, so they always follow the component set in setUp.
     */
    private val database get() = component.mediationDatabase.get() as MediationDatabase
    private val records get() = DatabaseModule.provideSleepRecordDao(database)
    private val stages get() = DatabaseModule.provideSleepStageDao(database)
    private val events get() = DatabaseModule.provideSleepEventDao(database)

    companion object {
        /**
         * Each test's app runs MusicPlayer.init and binds PlaybackService again in the same process; the
         * last app's cache folders stay locked and its media session stays registered.
         */
        @BeforeClass @JvmStatic
        fun unlockPlayerCaches() {
            (MediaSession::class.java.getDeclaredField("SESSION_ID_TO_SESSION_MAP").apply { isAccessible = true }.get(null) as Map<*, *>)
                .values.toList().forEach { (it as MediaSession).release() }
            (SimpleCache::class.java.getDeclaredField("lockedCacheDirs").apply { isAccessible = true }.get(null) as HashSet<*>).clear()
        }
    }

    @After
    fun tearDown() {
        // Runs again after each test, so the next test's app can take the cache directories and
        // session that this app left behind.
        unlockPlayerCaches()
        com.cs.bd.bdMediation.releaseMediaStatics()
    }

    @Before
    fun setUp() {
        StubServer.get().pointAppHere()
        // The cast to the generated implementation exposes mediationDatabase, which the DAO
        // getters use.
        component = (RuntimeEnvironment.getApplication() as MediationApp).generatedComponent() as ApplicationComponentImpl
        val registry = ViewModelRegistry(component, AppComponent(component))
        vm = ChannelFrom(component, registry, SavedStateHandle()).hiltViewModelMap[DebugViewModel::class.java]!!.get() as DebugViewModel
    }

    /**
     * Reads a private field by reflection. It throws if the field is missing or null.
     */
    private fun field(owner: Any, name: String): Any =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)!!

    /** Runs the main looper (viewModelScope) until [read] gives a value [check] accepts, or 10 s pass. */
    private fun <T> await(what: String, read: suspend () -> T, check: (T) -> Boolean): T {
        // Gives a deadline of 10 seconds. The value is checked before the deadline, so a read that
        // passes after the last idle still counts.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Runs the main-looper tasks that are due, viewModelScope work among them.
            shadowOf(Looper.getMainLooper()).idle()
            val value = runBlocking { read() }
            if (check(value)) return value
            // The timeout message carries the last value read, to show how far the action got.
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what: $value")
            Thread.sleep(50)
        }
    }

    @Test
    fun insertsANightADayFromJanuaryFirst() {
        vm.insertSleepRecordsFromJanuaryFirstToToday()
        // DAY_OF_YEAR counts today. On the 40th day of the year, for example, 40 records are
        // expected, one for each day including today.
        val days = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        await("one record a day", { records.getRecordCount() }) { it == days }
        // This keeps the current time of day, and the date query for that day must return exactly
        // one record.
        val january = Calendar.getInstance().apply { set(Calendar.DAY_OF_YEAR, 1) }
        val first = runBlocking { records.querySleepRecordsByDate(january.time) }.single()
        // The first night starts at midnight of its day and lasts 8 × 3,600,000 = 28,800,000 ms.
        assertEquals(Calendar.getInstance().apply { time = january.time; set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }.time, first.startTime)
        assertEquals(8 * 3600_000L, first.endTime.time - first.startTime.time)
    }

    @Test
    fun recordsASleepWithItsStagesAndTheTestNight() {
        vm.startSleep()
        // The new record's id exists only in the view model's private field. The test waits until
        // a record with that id can be read.
        val night = await("the started sleep", { records.querySleepRecordById(field(vm, "mCurrentSleepId") as Long) }) { it != null }!!
        // The stages are recorded against the started sleep once its id is known; light sleep leads
        // to deep or awake, and those lead back to light.
        vm.addSleepStage()
        await("first stage", { stages.getSleepStagesBySleepId(night.id) }) { it.size == 1 }
        vm.addSleepStage()
        // Sorting by id puts the stages in insertion order, so two[0] is the first stage added.
        val two = await("second stage", { stages.getSleepStagesBySleepId(night.id) }) { it.size == 2 }.sortedBy { it.id }
        assertTrue(two[0].sleepState in setOf(SleepState.DEEP_SLEEP, SleepState.AWAKE))
        assertEquals(SleepState.LIGHT_SLEEP, two[1].sleepState)
        // The first stage lasts 10 minutes, which is 600,000 ms.
        assertEquals(10 * 60_000L, two[0].endTime.time - two[0].startTime.time)

        vm.generateRandomSleepStages()
        // At least two random stages must join the two added before. Among the new ones, at least
        // one must be deep sleep.
        val all = await("random stages", { stages.getSleepStagesBySleepId(night.id) }) { it.size >= 4 }
        assertTrue(all.filter { s -> two.none { it.id == s.id } }.any { it.sleepState == SleepState.DEEP_SLEEP })

        // The fixed test night of 6 to 7 January 2025 comes with its eleven events.
        vm.addSleepReport()
        // No earlier step adds events, so the table holds exactly the report's eleven.
        val testEvents = await("the test night's events", { events.getAllSleepEvents() }) { it.size == 11 }
        // single() requires all eleven events to share one sleep id.
        val test = runBlocking { records.querySleepRecordById(testEvents.map { it.sleepId }.distinct().single()) }!!
        // The deprecated Date constructor counts the year from 1900 and the month from zero, in
        // the local time zone.
        assertEquals(Date(125, 0, 6, 23, 0), test.startTime)
    }
}
