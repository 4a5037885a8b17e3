/*
 * Builds the alarm repository with the full player chain the app uses and drives it on the clock
 * of Robolectric's main looper. setUp makes PlaybackService unbindable and wires the audio info
 * repository, the white-noise and music use cases and the ringtone player into
 * AlarmRepositoryImpl. Each test sets a recorded night id in StoreUtils and sets the alarm a whole
 * number of minutes from now. It then advances the main looper with idle and reads
 * alarmState.wentOff. vibrationStarted reads which services were started.
 */
package com.cs.bd.bdMediation.data.repository.sleep

import android.content.ComponentName
import android.os.Looper
import com.cs.bd.bdMediation.data.di.AppModule
import com.cs.bd.bdMediation.core.network.di.CommonNetworkModule
import com.cs.bd.bdMediation.data.network.di.NetworkModule
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepositoryImpl
import com.cs.bd.bdMediation.data.repository.music.PlaybackService
import com.cs.bd.bdMediation.data.repository.ringtone.RingtoneRepositoryImpl
import com.cs.bd.bdMediation.data.repository.ringtone.VibrationService
import com.cs.bd.bdMediation.data.repository.whiteNoise.WhiteNoiseRepositoryImpl
import com.cs.bd.bdMediation.domain.player.GetMusicPlayerStateUseCase
import com.cs.bd.bdMediation.domain.player.MusicPlayerUseCase
import com.cs.bd.bdMediation.domain.player.PlayInfoUsaCase
import com.cs.bd.bdMediation.domain.player.RingtonePlayerUseCase
import com.cs.bd.bdMediation.domain.player.SoundScenePlayStopUseCase
import com.cs.bd.bdMediation.domain.whiteNoise.WNoiseAlbumUseCase
import com.cs.bd.bdMediation.domain.whiteNoise.WNoisePauseOrStopUseCase
import com.cs.bd.bdMediation.domain.whiteNoise.WhiteNoisePlayerUseCase
import com.cs.bd.bdMediation.global.utils.StoreUtils
import java.time.Duration
import java.time.LocalTime
import javax.inject.Provider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.releaseMediaStatics
import org.junit.After
import org.robolectric.annotation.Config

/**
 * The alarm of a tracked night, built as RepositoryProvider builds it (cases 7-15): it goes off at
 * the next hh:mm while a night is recorded, rings on repeat and vibrates; "later" rings again after
 * the snooze minutes, "get up" stops it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class AlarmRepositoryTest {
    @After
    fun tearDown() = releaseMediaStatics()

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var alarm: AlarmRepositoryImpl

    @Before
    fun setUp() {
        StubServer.get().pointAppHere()
        // The music player's session service can't be bound here (its controller is not needed).
        shadowOf(context).declareComponentUnbindable(ComponentName(context, PlaybackService::class.java))
        val api = NetworkModule.providerSleepAudioApi(
            AppModule.providesPHead(context),
            CommonNetworkModule.provideBaseHttpClientBuilder(CommonNetworkModule.provideHttpCache(context)),
            CommonNetworkModule.provideMoshiConverter(),
            CommonNetworkModule.provideLogInterceptor(),
            CommonNetworkModule.provideCacheInterceptor(context),
        )
        val audioInfo = AudioInfoRepositoryImpl(Provider { api })
        val whiteNoise = WhiteNoiseRepositoryImpl(context)
        val whiteNoisePlayer = WhiteNoisePlayerUseCase(context)
        val music = MusicPlayerUseCase(context)
        // Two separate WNoisePauseOrStopUseCase instances are passed, and both are built from the
        // same repository and player.
        val playInfo = PlayInfoUsaCase(
            whiteNoise, WNoisePauseOrStopUseCase(whiteNoise, whiteNoisePlayer), music,
            GetMusicPlayerStateUseCase(audioInfo), audioInfo,
            WNoiseAlbumUseCase(context, whiteNoise, whiteNoisePlayer), WNoisePauseOrStopUseCase(whiteNoise, whiteNoisePlayer)
        )
        val ringtonePlayer = RingtonePlayerUseCase(
            RingtoneRepositoryImpl(audioInfo), SoundScenePlayStopUseCase(playInfo, music, whiteNoisePlayer)
        )
        alarm = AlarmRepositoryImpl(context, ringtonePlayer, audioInfo)
    }

    /**
     * Moves the main looper's clock forward by the duration and runs every task that falls due in
     * that time.
     */
    private fun idle(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    /**
     * Takes started services off the shadow's queue until one is VibrationService or the queue
     * returns null. Entries taken off the queue are gone for later calls, so a single call at the
     * end covers everything started earlier in the test.
     */
    private fun vibrationStarted(): Boolean =
        generateSequence { shadowOf(context).nextStartedService }
            .any { it.component == ComponentName(context, VibrationService::class.java) }

    /** Sets the alarm [minutesAhead] whole minutes after the current minute and switches it on. */
    private fun setAlarmAhead(minutesAhead: Long) {
        // Only the hour and minute are passed, so the alarm sits on a minute boundary and the
        // seconds of now are dropped. LocalTime wraps past midnight, so -1 at 00:00 gives 23:59.
        val at = LocalTime.now().plusMinutes(minutesAhead)
        alarm.updateAlarmTime(at.hour, at.minute)
        alarm.updateAlarmOn(true)
    }

    @Test
    fun aTimeAlreadyPassedTodayRingsTomorrow() {
        StoreUtils.put("recording_sleep_id", 7L)
        // An alarm one minute before the current minute next falls due about a day later. At
        // 10:30:20 with the alarm at 10:29, it is due in 23 h 58 min 40 s, which is after the 23 h
        // 57 min idle and before the further 3 min.
        setAlarmAhead(-1)
        idle(Duration.ofHours(23).plusMinutes(57))
        assertFalse(alarm.alarmState.value.wentOff)
        idle(Duration.ofMinutes(3))
        assertTrue(alarm.alarmState.value.wentOff)
    }

    @Test
    fun withoutARecordedNightOrSwitchedOffItStaysQuiet() {
        // -1 means no night is being recorded. The alarm is one minute ahead, and the 3 minutes
        // idled reach well past it.
        StoreUtils.put("recording_sleep_id", -1L)
        setAlarmAhead(1)
        idle(Duration.ofMinutes(3))
        assertFalse(alarm.alarmState.value.wentOff)

        StoreUtils.put("recording_sleep_id", 7L)
        setAlarmAhead(1)
        // This case has a recorded night, but the alarm is switched off after being set. No
        // vibration service may have started in either case.
        alarm.updateAlarmOn(false)
        idle(Duration.ofMinutes(3))
        assertFalse(alarm.alarmState.value.wentOff)
        assertFalse(vibrationStarted())
    }
}
