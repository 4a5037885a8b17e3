/*
 * Builds SleepMonitorViewModel directly over SleepDb and hand-made repositories that point at the
 * stub server. It checks three rules: the retain dialog under thirty minutes, the end on low
 * battery, and the 20-hour cap. setUp rebuilds the player, alarm and battery chain before each
 * test and clears the services started so far, so that only stops caused by the test are seen.
 * monitor() sets the shared RecordSleepUseCase's start time before constructing each view model,
 * so every view model built in one test reads the same record. Effects are awaited with a 5-second
 * limit.
 */
package com.cs.bd.bdMediation.feature.sleep

import android.content.ComponentName
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import com.cs.bd.bdMediation.data.di.AppModule
import com.cs.bd.bdMediation.core.network.di.CommonNetworkModule
import com.cs.bd.bdMediation.data.network.di.NetworkModule
import com.cs.bd.bdMediation.data.repository.global.BatteryConnectionRepository
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepositoryImpl
import com.cs.bd.bdMediation.data.repository.music.PlaybackService
import com.cs.bd.bdMediation.data.repository.ringtone.RingtoneRepositoryImpl
import com.cs.bd.bdMediation.data.repository.sleep.AlarmRepositoryImpl
import com.cs.bd.bdMediation.data.repository.whiteNoise.WhiteNoiseRepositoryImpl
import com.cs.bd.bdMediation.domain.player.GetMusicPlayerStateUseCase
import com.cs.bd.bdMediation.domain.player.MusicPlayerUseCase
import com.cs.bd.bdMediation.domain.player.PlayInfoUsaCase
import com.cs.bd.bdMediation.domain.player.RingtonePlayerUseCase
import com.cs.bd.bdMediation.domain.player.SoundScenePlayStopUseCase
import com.cs.bd.bdMediation.domain.sleep.RecordSleepUseCase
import com.cs.bd.bdMediation.domain.sleep.SleepDb
import com.cs.bd.bdMediation.domain.sleepAnalysis.monitor.SleepTrackerService
import com.cs.bd.bdMediation.domain.whiteNoise.WNoiseAlbumUseCase
import com.cs.bd.bdMediation.domain.whiteNoise.WNoisePauseOrStopUseCase
import com.cs.bd.bdMediation.domain.whiteNoise.WhiteNoisePlayerUseCase
import com.cs.bd.bdMediation.feature.sleep.monitor.SleepMonitorEffect
import com.cs.bd.bdMediation.feature.sleep.monitor.SleepMonitorViewModel
import java.time.Duration
import java.time.LocalDateTime
import javax.inject.Provider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.releaseMediaStatics
import org.junit.After
import org.robolectric.annotation.Config

/**
 * The monitor's rules, its ViewModel built with the layers RepositoryProvider/SwitchingProvider give
 * it: "keep sleeping" in the retain dialog under 30 minutes, and the automatic end on low battery or after 20 hours.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class SleepMonitorRulesTest {
    @After
    fun tearDown() = releaseMediaStatics()

    /**
     * SleepDb supplies the application context and the record and event stores; recordSleep is
     * shared by every view model that monitor() builds.
     */
    private val db = SleepDb()
    private val context = db.app
    private lateinit var alarm: AlarmRepositoryImpl
    private lateinit var playInfo: PlayInfoUsaCase
    private lateinit var audioInfo: AudioInfoRepositoryImpl
    private lateinit var battery: BatteryConnectionRepository
    private val recordSleep = RecordSleepUseCase(db.records, db.events)

    @Before
    fun setUp() {
        StubServer.get().pointAppHere()
        // PlaybackService is made unbindable, so media controllers built here never connect to it.
        shadowOf(context).declareComponentUnbindable(ComponentName(context, PlaybackService::class.java))
        // The app's start (MusicPlayer.init's controller) started PlaybackService before this test.
        shadowOf(context).clearStartedServices()
        val api = NetworkModule.providerSleepAudioApi(
            AppModule.providesPHead(context),
            CommonNetworkModule.provideBaseHttpClientBuilder(CommonNetworkModule.provideHttpCache(context)),
            CommonNetworkModule.provideMoshiConverter(),
            CommonNetworkModule.provideLogInterceptor(),
            CommonNetworkModule.provideCacheInterceptor(context),
        )
        audioInfo = AudioInfoRepositoryImpl(Provider { api })
        val whiteNoise = WhiteNoiseRepositoryImpl(context)
        val whiteNoisePlayer = WhiteNoisePlayerUseCase(context)
        val music = MusicPlayerUseCase(context)
        playInfo = PlayInfoUsaCase(
            whiteNoise, WNoisePauseOrStopUseCase(whiteNoise, whiteNoisePlayer), music,
            GetMusicPlayerStateUseCase(audioInfo), audioInfo,
            WNoiseAlbumUseCase(context, whiteNoise, whiteNoisePlayer), WNoisePauseOrStopUseCase(whiteNoise, whiteNoisePlayer)
        )
        alarm = AlarmRepositoryImpl(
            context,
            RingtonePlayerUseCase(RingtoneRepositoryImpl(audioInfo), SoundScenePlayStopUseCase(playInfo, music, whiteNoisePlayer)),
            audioInfo
        )
        battery = BatteryConnectionRepository(context)
    }

    private fun monitor(sleptFor: Duration?): SleepMonitorViewModel {
        // null leaves the start time unset, which is the case the last test covers.
        recordSleep.startSleepTime = sleptFor?.let { LocalDateTime.now().minus(it) }
        return SleepMonitorViewModel(context, GetMusicPlayerStateUseCase(audioInfo), audioInfo, battery, alarm, playInfo, recordSleep)
    }

    private fun idle(d: Duration = Duration.ofMillis(100)) = shadowOf(Looper.getMainLooper()).idleFor(d)

    /**
     * Suspends until the flow emits once; withTimeout throws TimeoutCancellationException if
     * nothing arrives within 5,000 ms.
     */
    private fun <E> next(effects: kotlinx.coroutines.flow.Flow<E>): E = runBlocking { withTimeout(5_000) { effects.first() } }

    /**
     * Pops exactly one stopped service and is true only when that service is the tracker, so each
     * call consumes an entry.
     */
    private fun trackerStopped() = shadowOf(context).nextStoppedService?.component == ComponentName(context, SleepTrackerService::class.java)

    @Test
    fun underThirtyMinutesKeepSleepingClosesTheQuestionAndTheNightGoesOn() {
        val vm = monitor(Duration.ofMinutes(29))
        idle()
        // With 29 minutes slept, quitting opens the retain question and no summary.
        // onDismissRetain(false) keeps sleeping, and the tracker stays up.
        vm.onTryQuit()
        assertTrue(vm.states.value.showRetain)
        assertNull(vm.states.value.sleepCompleteDialogState)
        vm.onDismissRetain(false)
        assertFalse(vm.states.value.showRetain)
        assertNull(vm.states.value.sleepCompleteDialogState)
        assertFalse(trackerStopped())
    }

    @Test
    fun lowBatteryOrTwentyHoursEndTheNight() {
        val vm = monitor(Duration.ofHours(2))
        idle()
        // Level 4 of 100 leaves the night running, while 3 ends it, so the cut-off lies between
        // the two.
        context.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 4).putExtra(BatteryManager.EXTRA_SCALE, 100))
        idle()
        assertFalse(trackerStopped())
        context.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 3).putExtra(BatteryManager.EXTRA_SCALE, 100))
        idle()
        assertTrue(trackerStopped())
        assertEquals(SleepMonitorEffect.ToDayChart, next(vm.effects))

        context.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100))
        idle()
        // Charged to 80 first, then every recorded stop is drained, so that the next
        // trackerStopped reflects only the view models built below.
        while (shadowOf(context).nextStoppedService != null) Unit
        // The 20-hour cap is checked once a second against the wall clock.
        val short = monitor(Duration.ofHours(19).plusMinutes(59))
        // 19 h 59 min plus 2 s of idling is still under 20 hours, so no stop follows. 20 h 1 s is
        // already over, and 1.1 s covers one once-a-second check.
        idle(Duration.ofSeconds(2))
        assertFalse(trackerStopped())
        val long = monitor(Duration.ofHours(20).plusSeconds(1))
        idle(Duration.ofMillis(1100))
        assertTrue(trackerStopped())
        assertEquals(SleepMonitorEffect.ToDayChart, next(long.effects))
    }

    @Test
    fun withoutAStartTimeQuittingThroughTheSummaryGoesToMain() {
        // With no start time, confirming the quit and then closing the summary yields ToMain(1).
        val vm = monitor(null)
        idle()
        vm.onTryQuit()
        vm.onDismissRetain(true)
        vm.onDismissCompleteDialog()
        assertEquals(SleepMonitorEffect.ToMain(1), next(vm.effects))
    }
}
