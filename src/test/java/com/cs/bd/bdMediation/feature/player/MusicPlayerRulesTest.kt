/*
 * Builds a MusicPlayerViewModel by hand, from the sleep-audio API up through the repositories and
 * use cases, and plays two tracks that the stub server serves. It then drives the view model's
 * timer and repeat-mode actions while it reads the shared MusicPlayer's ExoPlayer. The timer use
 * case shares the same play info and music use case with the view model, so the countdown state is
 * read from the timer itself. The main looper only advances through idle, so each action's queued
 * work and countdown ticks run between the steps. Media statics are released after the test.
 */
package com.cs.bd.bdMediation.feature.player

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.media3.common.Player
import androidx.media3.session.MediaSessionService
import com.cs.bd.bdMediation.core.network.di.CommonNetworkModule
import com.cs.bd.bdMediation.data.di.AppModule
import com.cs.bd.bdMediation.data.network.di.NetworkModule
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepositoryImpl
import com.cs.bd.bdMediation.data.repository.music.MusicPlayer
import com.cs.bd.bdMediation.data.repository.whiteNoise.WhiteNoiseRepositoryImpl
import com.cs.bd.bdMediation.domain.player.CountDownState
import com.cs.bd.bdMediation.domain.player.GetMusicPlayerStateUseCase
import com.cs.bd.bdMediation.domain.player.MusicPlayerUseCase
import com.cs.bd.bdMediation.domain.player.PlayInfoUsaCase
import com.cs.bd.bdMediation.domain.player.PlayTimerUseCase
import com.cs.bd.bdMediation.domain.whiteNoise.WNoiseAlbumUseCase
import com.cs.bd.bdMediation.domain.whiteNoise.WNoisePauseOrStopUseCase
import com.cs.bd.bdMediation.domain.whiteNoise.WhiteNoisePlayerUseCase
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.cs.bd.bdMediation.feature.home.ClockAudioTrack
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.releaseMediaStatics
import org.junit.After

/** The music player's repeat modes under its timer, through MusicPlayerViewModel as SwitchingProvider (case 8) builds it. */
// Tracks play in real time: played at once, "one" repeats without end.
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class, shadows = [ClockAudioTrack::class])
class MusicPlayerRulesTest {
    @After
    fun tearDown() = releaseMediaStatics()

    /**
     * Advances the main looper in 100 ms slices, seconds × 10 of them: idle(61) runs 610 slices.
     * Work that reschedules itself on the main looper therefore gets a turn at each slice, instead
     * of the whole span passing in one jump.
     */
    private fun idle(seconds: Long) = repeat((seconds * 10).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test
    fun whileTheTimerRunsRepeatSkipsOffAndACancelledTimerPausesNothing() {
        // The track URL below is built from this server's baseUrl, so the player fetches the audio
        // file from the stub.
        val server = StubServer.get().pointAppHere()
        val context = RuntimeEnvironment.getApplication()
        // The controller MusicPlayer.init builds stays unbound here.
        shadowOf(context).declareActionUnbindable(MediaSessionService.SERVICE_INTERFACE)
        // The graph RepositoryProvider wires (cases 4, 10-15, 23).
        val api = NetworkModule.providerSleepAudioApi(
            AppModule.providesPHead(context),
            CommonNetworkModule.provideBaseHttpClientBuilder(CommonNetworkModule.provideHttpCache(context)),
            CommonNetworkModule.provideMoshiConverter(),
            CommonNetworkModule.provideLogInterceptor(),
            CommonNetworkModule.provideCacheInterceptor(context),
        )
        // The Provider hands back the same api instance on every get.
        val audioInfo = AudioInfoRepositoryImpl(Provider { api })
        val whiteNoise = WhiteNoiseRepositoryImpl(context)
        val whiteNoisePlayer = WhiteNoisePlayerUseCase(context)
        val music = MusicPlayerUseCase(context)
        val playerState = GetMusicPlayerStateUseCase(audioInfo)
        // PlayInfoUsaCase receives two separate WNoisePauseOrStopUseCase instances, both built
        // over the same repository and white-noise player.
        val playInfo = PlayInfoUsaCase(whiteNoise, WNoisePauseOrStopUseCase(whiteNoise, whiteNoisePlayer), music, playerState,
            audioInfo, WNoiseAlbumUseCase(context, whiteNoise, whiteNoisePlayer), WNoisePauseOrStopUseCase(whiteNoise, whiteNoisePlayer))
        // The timer and the view model share playInfo and music, so a countdown started through
        // the view model acts on the same player state that the test reads.
        val timer = PlayTimerUseCase(playInfo, whiteNoisePlayer, music)
        val vm = MusicPlayerViewModel(SavedStateHandle(), context, timer, audioInfo, playerState, music)

        // Both tracks point at the same stub-served file; the second one differs only in its id
        // and name.
        val track = CardDetailDTO.default.copy(correlateId = 3001, correlateName = "Nocturne", type = 1, musicType = 2,
            url = server.baseUrl() + "/sleepaudio/files/audio/3001.wav")
        // Starts the two-track list at index 0. One second of idling lets playInfo settle on
        // playType 2.
        music.setMusics(listOf(track, track.copy(correlateId = 3002, correlateName = "Lullaby")), 0)
        idle(1)
        assertEquals(2, playInfo.playInfo.value.playType)

        // Captured once; every later repeatMode and playWhenReady check reads this same player
        // instance.
        val player = MusicPlayer.exoPlayer
        // SINGLE_STOP is the starting mode, the one the timer is expected to move off.
        MusicPlayer.setRepeatMode(RepeatMode.SINGLE_STOP)
        idle(1)

        // A one-minute timer leaves "off" for "one" and, while it runs, "off" is skipped.
        vm.onClickTimer()
        assertTrue(vm.states.value.showTimer)
        // Confirming a 1-minute timer starts a 60-second countdown. After idle(1), the range
        // 58..60 allows for zero to two ticks having run.
        vm.dismissTimer(confirm = true, minute = 1)
        idle(1)
        assertFalse(vm.states.value.showTimer)
        assertEquals(Player.REPEAT_MODE_ONE, player.repeatMode)
        assertTrue(vm.states.value.countDownSeconds in 58..60)
        // Starting from SINGLE_CYCLE (REPEAT_MODE_ONE on the player), the mode goes to
        // PLAYLIST_CYCLE and then straight back to SINGLE_CYCLE, with SINGLE_STOP left out of the
        // cycle.
        vm.onClickRepeatMode()
        assertEquals(RepeatMode.PLAYLIST_CYCLE, vm.states.value.repeatMode)
        vm.onClickRepeatMode()
        assertEquals(RepeatMode.SINGLE_CYCLE, vm.states.value.repeatMode)

        // A cancelled timer pauses nothing.
        player.playWhenReady = true
        idle(1)
        vm.cancelCountDown()
        // 61 seconds runs past the point where the original 60-second countdown would have ended.
        idle(61)
        assertEquals(CountDownState.Canceled, timer.countDownState.value)
        assertTrue(player.playWhenReady)
    }
}
