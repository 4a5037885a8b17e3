/*
 * Tests home content rules without UI. setUp builds the sleep-audio API from the DI modules'
 * provider functions, aimed at the stub server, and wraps it in AudioInfoRepositoryImpl. One test
 * writes an AB 1141 config into a temporary folder and points the stub at it through the
 * stub.ab.dir property. It then checks the tab ids that FetchHomeTabsUseCase.init applies. The
 * other tests fetch card details and call SetMusicPlaylistUseCase, then read the queue of the
 * process-wide MusicPlayer.exoPlayer. The AB handler and the HomeTabItem ids are process-wide, so
 * tearDown restores them.
 */
package com.cs.bd.bdMediation.feature.home

import com.cs.bd.bdMediation.core.business.abTest.ABManager
import com.cs.bd.bdMediation.core.business.abTest.ABServiceRequester
import com.cs.bd.bdMediation.core.business.abTest.handlers.AB1411Handler
import com.cs.bd.bdMediation.core.network.di.CommonNetworkModule
import com.cs.bd.bdMediation.data.di.AppModule
import com.cs.bd.bdMediation.data.network.di.NetworkModule
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepositoryImpl
import com.cs.bd.bdMediation.data.repository.music.MusicPlayer
import com.cs.bd.bdMediation.domain.home.FetchHomeTabsUseCase
import com.cs.bd.bdMediation.domain.player.GetMusicPlayerStateUseCase
import com.cs.bd.bdMediation.domain.player.MusicPlayerUseCase
import com.cs.bd.bdMediation.domain.player.SetMusicPlaylistUseCase
import com.cs.bd.bdMediation.feature.home.mediatation.HomeTabItem
import com.cs.bd.bdMediation.global.config.business.ConfigAB
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.releaseMediaStatics
import org.robolectric.annotation.Config

/** The home content rules: tab ids from the AB 1141 config; the playlist a tap builds and its lock filter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class HomeRulesTest {
    /**
     * The folder is created for each test and deleted afterwards.
     */
    @get:Rule
    val dir = TemporaryFolder()
    private lateinit var repository: AudioInfoRepositoryImpl

    @Before
    fun setUp() {
        StubServer.get().pointAppHere()
        val context = RuntimeEnvironment.getApplication()
        // Puts the API together from the same provider functions the app's DI uses, with its HTTP
        // cache, JSON converter and interceptors.
        val api = NetworkModule.providerSleepAudioApi(
            AppModule.providesPHead(context),
            CommonNetworkModule.provideBaseHttpClientBuilder(CommonNetworkModule.provideHttpCache(context)),
            CommonNetworkModule.provideMoshiConverter(),
            CommonNetworkModule.provideLogInterceptor(),
            CommonNetworkModule.provideCacheInterceptor(context),
        )
        // The Provider returns this one api object on every get.
        repository = AudioInfoRepositoryImpl(Provider { api })
    }

    @After
    fun tearDown() {
        // Clears the property so later tests do not read this test's config folder.
        System.clearProperty("stub.ab.dir")
        // The process-wide handler keeps the config it was given; a later test's tab fetch would ask for 777.
        org.robolectric.util.ReflectionHelpers.setField(ABManager.getABHandler<AB1411Handler>(1141), "_mConfigs",
            com.cs.bd.bdMediation.core.business.abTest.configs.Ab1141Configs())
        // init writes these mutable ids. They go back to their defaults so a later test starts
        // from them.
        HomeTabItem.Music.id = HomeTabItem.musicDefaultId
        HomeTabItem.Meditation.id = HomeTabItem.meditationDefaultId
        releaseMediaStatics()
    }

    @Test
    fun tabIdsComeFromTheAbConfig() = runBlocking {
        // music_id "777" parses as a number. meditation_id "abc" does not, so that tab keeps its
        // default.
        dir.newFile("1141.json").writeText(
            """{"abtest_id":1,"filter_id":1,"cfgs":[{"music_id":"777","meditation_id":"abc",
               "soundscape_id":"1294316174275907584","sleepstory_id":"1313471623424249856"}]}""")
        // Set before the request below, so the stub serves this folder's 1141.json.
        System.setProperty("stub.ab.dir", dir.root.path)
        (ABManager.getABHandler(1141) as AB1411Handler).get(ABServiceRequester.request(ConfigAB.abSids))

        val tabs = FetchHomeTabsUseCase(repository)
        // init applies the configured ids to HomeTabItem.
        tabs.init()
        assertEquals(777L, HomeTabItem.Music.id)
        // Not a number: the default id stays.
        assertEquals(HomeTabItem.meditationDefaultId, HomeTabItem.Meditation.id)
        // The white-noise tab the server knows under the configured id is served.
        assertEquals("Soundscape", tabs.fetchTabById(HomeTabItem.WhiteNoise.id)?.tabName)
    }

    /**
     * Each call builds a fresh use case, and all of them share the test's repository.
     */
    private fun setPlaylist() = SetMusicPlaylistUseCase(MusicPlayerUseCase(RuntimeEnvironment.getApplication()),
        repository, GetMusicPlayerStateUseCase(repository))

    /**
     * Lists the queued media ids in player order.
     */
    private fun queued() = MusicPlayer.exoPlayer.let { p -> (0 until p.mediaItemCount).map { p.getMediaItemAt(it).mediaId } }

    @Test
    fun tappingThePlayingTrackAgainQueuesTheRestOfItsCardOnce() = runBlocking {
        // The card's details are fetched first, before any playlist is built from them.
        repository.fetchCardDetailsAll(301)
        val setPlaylist = setPlaylist()
        // Two identical taps on 3001 must leave one copy of the card's free tracks, not two.
        repeat(2) { setPlaylist(tabId = 301, musicIdList = listOf(3001, 3002), startMusicId = 3001) }
        // Unpaid: the locked 3003 and 3006 stay out.
        assertEquals(listOf("3001", "3002", "3004", "3005"), queued())
    }

    @Test
    fun aTapInTheGridOfSeveralCardsQueuesTheGridWhenItHoldsMoreThanTheSelectedCard() = runBlocking {
        repository.fetchCardDetailsAll(301)
        repository.fetchCardDetailsAll(302)
        // The list has eight ids, 3001 to 3008, across cards 301 and 302, with the tap on 3007.
        // Without the locked 3003 and 3006, six ids are queued in order.
        setPlaylist()(tabId = 301, musicIdList = (3001L..3008L).toList(), startMusicId = 3007)
        assertEquals(listOf("3001", "3002", "3004", "3005", "3007", "3008"), queued())
    }
}
