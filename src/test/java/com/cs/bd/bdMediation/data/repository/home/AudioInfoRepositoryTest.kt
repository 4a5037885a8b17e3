/*
 * Builds the sleep audio repository from the same network modules the app uses and calls it
 * against the stub content server. Every call returns a NetworkResult, and data() turns anything
 * but Success into a failed assertion that shows the error code and description. The tests cover
 * tab lookup, cursor paging of card details and the local detail cache that paging fills, album
 * paging through the batch lookup, a server error code and a broken HTTP cache.
 */
package com.cs.bd.bdMediation.data.repository.home

import com.cs.bd.bdMediation.core.network.di.CommonNetworkModule
import com.cs.bd.bdMediation.core.network.utils.NetworkResult
import com.cs.bd.bdMediation.data.di.AppModule
import com.cs.bd.bdMediation.data.model.home.CardDetailsPage
import com.cs.bd.bdMediation.data.network.di.NetworkModule
import com.cs.bd.bdMediation.data.network.payload.sleepAudio.ResourceInfoPayload
import com.cs.bd.bdMediation.data.network.response.sleepAudio.TabInfoDTO
import com.cs.bd.bdMediation.domain.home.paging.FetchWNoiseAlbumPagingSource
import androidx.paging.PagingSource
import javax.inject.Provider
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.ContentServer
import stubserver.StubServer
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.releaseMediaStatics
import org.junit.After
import org.robolectric.annotation.Config

/** The content client (the app's interceptor chain, Retrofit, Moshi) against the stubs/ content server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class AudioInfoRepositoryTest {
    @After
    fun tearDown() = releaseMediaStatics()

    private lateinit var repository: AudioInfoRepositoryImpl

    @Before
    fun setUp() {
        StubServer.get().pointAppHere()
        val context = RuntimeEnvironment.getApplication()
        // As RepositoryProvider builds it (case 4).
        val api = NetworkModule.providerSleepAudioApi(
            AppModule.providesPHead(context),
            CommonNetworkModule.provideBaseHttpClientBuilder(CommonNetworkModule.provideHttpCache(context)),
            CommonNetworkModule.provideMoshiConverter(),
            CommonNetworkModule.provideLogInterceptor(),
            CommonNetworkModule.provideCacheInterceptor(context),
        )
        // The Provider hands out the same api instance on every get.
        repository = AudioInfoRepositoryImpl(Provider { api })
    }

    private fun <T> NetworkResult<T>.data(): T {
        assertTrue("not a success: $errorCode $errorDesc", this is NetworkResult.Success)
        return (this as NetworkResult.Success).data
    }

    @Test
    fun tabsOfTheFourHomeTabIds() = runBlocking {
        // The returned tabs must keep the order of the requested ids.
        val ids = listOf(1294316174275907584L, 1294316233885356032L, 1313471572576702464L, 1313471623424249856L)
        val tabs: List<TabInfoDTO> = repository.fetchHomeTabInfo(ids).data()

        assertEquals(ids, tabs.map { it.tabId })
        // The white-noise tab's second card is the album (recommend) card.
        assertEquals(listOf(201L, 202L, 203L), tabs[0].cardList.sortedBy { it.sort }.map { it.cardId })
    }

    @Test
    fun cardPageAndItsNextCursor() = runBlocking {
        // Cursor 0 asks for the first page. Its nextCursor, 3005, is the id of the next page's
        // first item, and -1 marks the last page.
        val first: CardDetailsPage = repository.fetchCardDetails(301L, 0L).data()
        assertEquals(listOf(3001L, 3002L, 3003L, 3004L), first.cardDetails.map { it.correlateId })
        assertEquals(3005L, first.nextCursor)

        val second = repository.fetchCardDetails(301L, first.nextCursor).data()
        assertEquals(listOf(3005L, 3006L), second.cardDetails.map { it.correlateId })
        assertEquals(-1L, second.nextCursor)
        // Loaded details are kept for the player and alarm (getCardDetail).
        val locked = repository.getCardDetail(3003L)!!
        // getCardDetail answers from the details that the two page loads stored. Item 3003 is
        // ad-locked, and its url points at the stub server's audio path.
        assertEquals(1, locked.adLockFlag)
        assertTrue(locked.url!!.endsWith("/sleepaudio/files/audio/3003.wav"))
    }

    @Test
    fun albumPagerResolvesTheAlbumCardThroughTheBatchLookup() = runBlocking {
        // A Refresh with a null key and a load size of 10 loads the first page. Album card 202
        // resolves to two resources, index 1 of each musicList carries that resource's name, and a
        // null nextKey ends paging.
        val page = FetchWNoiseAlbumPagingSource(202L, repository)
            .load(PagingSource.LoadParams.Refresh(null, 10, false)) as PagingSource.LoadResult.Page

        assertEquals(listOf(2101L, 2102L), page.data.map { it.resourceId })
        assertEquals(listOf("Wind", "Stream"), page.data.map { it.musicList!![1].musicName })
        assertNull(page.nextKey)
    }

    @Test
    fun serverErrorCodeBecomesFailed() = runBlocking {
        // The payload (2, 999) names no resource on the stub server. The server's error code and
        // text come back as Failed, not as an exception.
        val result = repository.batchFetchResourceInfo(listOf(ResourceInfoPayload(2, 999L)))

        assertTrue(result is NetworkResult.Failed)
        assertEquals(ContentServer.ERR_NOT_FOUND, result.errorCode)
        assertTrue(result.errorDesc, result.errorDesc.contains("no resource 2/999"))
    }

    @Test
    fun unwritableCacheStillGivesTheServerData() = runBlocking {
        // An empty file at the cache's directory name keeps the HTTP cache from using that
        // directory, yet the request must still return the server's data.
        File(RuntimeEnvironment.getApplication().cacheDir, "http_response_cache").writeText("")

        val tabs = repository.fetchHomeTabInfo(listOf(1294316174275907584L)).data()
        assertEquals(listOf(1294316174275907584L), tabs.map { it.tabId })
    }
}
