/*
 * Drives the process lifecycle by hand against the stub server. It checks that agreeing to the
 * user agreement can repeat and is replayed to late collectors, and that init may be called twice.
 * It also checks that each foreground sends an app_start record, 1 on the cold start and 2 on
 * later hot ones, while the stored launch count grows with each init.
 */
package com.cs.bd.bdMediation.app

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.cs.bd.bdMediation.global.utils.StoreUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StatisticsStub
import stubserver.StubServer
import com.cs.bd.bdMediation.releaseMediaStatics
import org.robolectric.annotation.Config

/** The user agreement gate and the app start counting of AppLifecycleManager. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class AppStartTest {
    private val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
    private var backgrounds = 0
    private var hotForegrounds = 0
    private val listener = object : ISplashListener {
        override fun onEnterForeground() { hotForegrounds++ }
        override fun onEnterBackground() { backgrounds++ }
    }

    @Before
    fun setUp() {
        StubServer.get().pointAppHere()
        // CREATED stands for a process not yet in the foreground, so the next ON_START is the
        // first foreground of this launch.
        process.currentState = Lifecycle.State.CREATED
        AppLifecycleManager.registerSplashListener("test", listener)
    }

    @After
    fun tearDown() {
        AppLifecycleManager.unregisterSplashListener("test")
        releaseMediaStatics()
    }

    @Test
    fun agreeingStartsTheLifecycleManagerOnce() {
        assertFalse(UserAgreementManager.isAgreed)
        UserAgreementManager.agree()
        UserAgreementManager.agree()
        assertTrue(UserAgreementManager.isAgreed)
        // A collector that comes after agree() still gets it (AppInitializer runs init on each one).
        assertTrue(runBlocking { UserAgreementManager.agreementFlow.first() })
        AppLifecycleManager.init()
        AppLifecycleManager.init()

        // Records received before this point are skipped, so only the ones this start sends are
        // compared.
        val earlier = appStartEntrances(0).size
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        assertEquals(1, backgrounds)
        assertEquals(listOf("1"), appStartEntrances(earlier + 1).drop(earlier))
    }

    @Test
    fun launchesAreCountedAndForegroundsReportedColdThenHot() {
        AppLifecycleManager.init()
        assertEquals(1, AppLifecycleManager.getAppLaunchCount())
        assertTrue(AppLifecycleManager.isFirstColdStart)
        assertFalse(AppLifecycleManager.isTodayFirst)

        val earlier = appStartEntrances(0).size
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // The first foreground after init is the cold start and does not reach onEnterForeground;
        // the second, after ON_STOP, is reported as hot.
        assertEquals(0, hotForegrounds)
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertEquals(1, hotForegrounds)
        assertEquals(listOf("1", "2"), appStartEntrances(earlier + 2).drop(earlier))

        // The next launch of the process.
        process.currentState = Lifecycle.State.CREATED
        // Resetting the registry and calling init again stands for the next launch: the stored
        // count goes from 1 to 2, and the start is no longer the first cold one.
        AppLifecycleManager.init()
        assertEquals(2, AppLifecycleManager.getAppLaunchCount())
        assertEquals(2, StoreUtils.getInt("key_app_start_count"))
        assertFalse(AppLifecycleManager.isFirstColdStart)
        assertTrue(AppLifecycleManager.isTodayFirst)
        assertFalse(AppLifecycleManager.isHotStart)
    }

    /** The entrance field (1 cold, 2 hot) of the app_start records, waiting for count of them. */
    private fun appStartEntrances(count: Int): List<String> {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Records are split on ||; index 7 is the event name and index 9 the entrance, so an
            // app_start record with 2 there is a hot start.
            val starts = StatisticsStub.received().map { it.split("||") }.filter { it[7] == "app_start" }.map { it[9] }
            // Polls every 50 ms and gives up after 10 s, returning the shorter list so the
            // caller's assertion shows what did arrive.
            if (starts.size >= count || System.currentTimeMillis() > end) return starts
            Thread.sleep(50)
        }
    }
}
