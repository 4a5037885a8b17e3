/*
 * Builds the white-noise panel's view model by hand over a real repository, player and use cases,
 * with the network API pointed at the stub content server. It checks how album playback and
 * single-sound playback replace each other. setUp wires the objects in dependency order: API,
 * audio-info repository, white-noise repository and player, then the use cases that share them,
 * and last the view model. Work is launched on a MainScope, and waitUntil alternates idling the
 * main looper with real sleeps. tearDown cancels the scope and then releases the player and the
 * media statics.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.player

import android.app.Application
import android.os.Looper
import com.cs.bd.bdMediation.core.network.di.CommonNetworkModule
import com.cs.bd.bdMediation.data.di.AppModule
import com.cs.bd.bdMediation.data.model.whiteNoise.ResDownloadState
import com.cs.bd.bdMediation.data.network.di.NetworkModule
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.data.network.response.sleepAudio.MusicInfoDTO
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepositoryImpl
import com.cs.bd.bdMediation.data.repository.whiteNoise.WhiteNoiseRepositoryImpl
import com.cs.bd.bdMediation.domain.player.GetMusicPlayerStateUseCase
import com.cs.bd.bdMediation.domain.player.MusicPlayerUseCase
import com.cs.bd.bdMediation.domain.player.PlayInfoUsaCase
import com.cs.bd.bdMediation.domain.player.PlayTimerUseCase
import com.cs.bd.bdMediation.domain.whiteNoise.WNoiseAlbumUseCase
import com.cs.bd.bdMediation.domain.whiteNoise.WNoiseChangeVolumeUseCase
import com.cs.bd.bdMediation.domain.whiteNoise.WNoisePauseOrStopUseCase
import com.cs.bd.bdMediation.domain.whiteNoise.WNoiseReDownloadUseCase
import com.cs.bd.bdMediation.domain.whiteNoise.WhiteNoiseOperateUseCase
import com.cs.bd.bdMediation.domain.whiteNoise.WhiteNoisePlayerUseCase
import javax.inject.Provider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.annotation.Config

/**
 * The white-noise player panel (WhiteNoisePlayerViewModel) over the playing mix, the sounds
 * downloaded from the stubs/ content server; the objects are wired as SwitchingProvider (case 23) does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class WhiteNoisePanelTest {
    private lateinit var base: String
    private lateinit var repository: WhiteNoiseRepositoryImpl
    private lateinit var player: WhiteNoisePlayerUseCase
    private lateinit var operate: WhiteNoiseOperateUseCase
    private lateinit var album: WNoiseAlbumUseCase
    private lateinit var panel: WhiteNoisePlayerViewModel
    private val scope = MainScope()

    @Before
    fun setUp() {
        // base is the stub server's address, used to build every track and sound URL below.
        base = StubServer.get().pointAppHere().baseUrl()
        val context: Application = RuntimeEnvironment.getApplication()
        val api = NetworkModule.providerSleepAudioApi(
            AppModule.providesPHead(context),
            CommonNetworkModule.provideBaseHttpClientBuilder(CommonNetworkModule.provideHttpCache(context)),
            CommonNetworkModule.provideMoshiConverter(),
            CommonNetworkModule.provideLogInterceptor(),
            CommonNetworkModule.provideCacheInterceptor(context),
        )
        // The provider returns the same api instance on every call.
        val audioInfo = AudioInfoRepositoryImpl(Provider { api })
        repository = WhiteNoiseRepositoryImpl(context)
        player = WhiteNoisePlayerUseCase(context)
        // The same repository, player and pauseOrStop instances go to every use case, so the view
        // model and the album and operate calls all act on one playing list.
        val pauseOrStop = WNoisePauseOrStopUseCase(repository, player)
        operate = WhiteNoiseOperateUseCase(context, repository, player, pauseOrStop)
        album = WNoiseAlbumUseCase(context, repository, player)
        val music = MusicPlayerUseCase(context)
        val playInfo = PlayInfoUsaCase(repository, pauseOrStop, music, GetMusicPlayerStateUseCase(audioInfo), audioInfo, album, pauseOrStop)
        panel = WhiteNoisePlayerViewModel(
            repository, operate, PlayTimerUseCase(playInfo, player, music),
            WNoiseChangeVolumeUseCase(repository, player), WNoiseReDownloadUseCase(context, repository, player),
        )
        // Lets any work posted during construction run before a test begins.
        idle()
    }

    @After
    fun tearDown() {
        // Cancelled first, so no launched playback call is still running when the player is
        // released.
        scope.cancel()
        // Checked because setUp may have failed before player was assigned.
        if (::player.isInitialized) player.release()
        releaseMediaStatics()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(what: String, condition: () -> Boolean) {
        // A wall-clock deadline of twenty seconds, since the downloads from the stub server are
        // not finished by idling the looper alone.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            // Fails with the given description once the deadline passes while the condition is
            // still false.
            assertTrue("timed out waiting: $what", System.currentTimeMillis() < end)
            idle()
            Thread.sleep(20)
        }
        // A final idle, so state changes posted just as the condition became true are applied
        // before the assertions.
        idle()
    }

    /**
     * A card copied from the DTO's default with this id and name, its file served by the stub
     * server under the id.
     */
    private fun sound(id: Long, name: String) = CardDetailDTO.default.copy(
        correlateId = id, correlateName = name, remark = "$name recording",
        url = "$base/sleepaudio/files/audio/$id.wav",
    )

    /**
     * Pairs each panel entry's name with its download state, in the panel's order.
     */
    private fun states() = panel.states.value.playingList.map { it.name to it.downloadState }

    @Test
    fun thePlayingAlbumPickedAgainStaysAndASingleSoundReplacesIt() {
        val tracks = listOf(2001L to "Rain", 2005L to "Birds").map { (id, name) ->
            MusicInfoDTO.Default.copy(musicId = id, musicName = name, url = "$base/sleepaudio/files/audio/$id.wav")
        }
        scope.launch { album.playAlbum(2101, "Rainy forest", tracks) }
        waitUntil("the album plays") { states().size == 2 && states().all { it.second == ResDownloadState.Success } }
        assertTrue(panel.states.value.isAlbumPlay)

        // Picking the playing album again changes nothing.
        scope.launch { album.playAlbum(2101, "Rainy forest", tracks.take(1)) }
        // Idling without waiting: the unchanged list right afterwards shows that a second
        // playAlbum with the same album id left the mix as it was, even with one track fewer.
        idle()
        assertEquals(listOf("Rain", "Birds"), states().map { it.first })

        scope.launch { operate.addAudio(sound(2003, "Stream")) }
        // Adding a single sound ends the album, leaving Stream as the only entry.
        waitUntil("Stream plays alone") { states() == listOf("Stream" to ResDownloadState.Success) }
        assertFalse(panel.states.value.isAlbumPlay)
    }
}
