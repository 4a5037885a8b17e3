package com.cs.bd.bdMediation.feature.whiteNoise

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.compose.rememberNavController
import androidx.paging.PagingSource
import com.cs.bd.bdMediation.app.ApplicationComponentImpl
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeManager
import com.cs.bd.bdMediation.data.model.whiteNoise.ResDownloadState
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.data.network.response.sleepAudio.ResourceInfoDTO
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepository
import com.cs.bd.bdMediation.data.repository.whiteNoise.WhiteNoiseRepository
import com.cs.bd.bdMediation.domain.home.paging.FetchCardDetailPagingSource
import com.cs.bd.bdMediation.domain.home.paging.FetchWNoiseAlbumPagingSource
import com.cs.bd.bdMediation.feature.MainActivity
import com.cs.bd.bdMediation.feature.home.mediatation.HomeTabItem
import com.cs.bd.bdMediation.feature.whiteNoise.combination.WhiteNoiseChoiceViewModel
import com.cs.bd.bdMediation.feature.whiteNoise.recommend.WNoiseRecommendViewModel
import com.cs.bd.bdMediation.global.compose.ComposeToast
import com.cs.bd.bdMediation.global.compose.LocalNavController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * The white-noise jobs from the app's start (MediationApp, MainActivity, the component building the
 * ViewModels) against the stubs/ content server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class WhiteNoiseJobsTest {
    private lateinit var activity: MainActivity
    private lateinit var component: ApplicationComponentImpl
    private lateinit var repository: WhiteNoiseRepository
    private val scope = MainScope()
    private val toasts = mutableListOf<String>()

    @Before
    fun setUp() {
        StubServer.get().pointAppHere()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        component = (RuntimeEnvironment.getApplication() as MediationApp).generatedComponent() as ApplicationComponentImpl
        repository = component.whiteNoiseRepository.get() as WhiteNoiseRepository
        scope.launch { ComposeToast.messageFlow.collect { toasts += it.msg } }
    }

    @After
    fun tearDown() {
        scope.cancel()
        repository.removeAll()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out waiting: $what", System.currentTimeMillis() < end)
            idle()
            Thread.sleep(20)
        }
        idle()
    }

    private fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach { walk(it) } }
        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!
        (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<ComposeView>().forEach { view ->
            (view.getChildAt(0) as? RootForTest)?.let { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        }
        return out
    }

    private fun texts() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun click(text: String) {
        var node: SemanticsNode? = nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private val audioInfo get() = component.pHead.get() as AudioInfoRepository

    /** The sounds of a white-noise card as the tab's grid pages them from the server. */
    private fun sounds(cardId: Long): List<CardDetailDTO> = runBlocking(Dispatchers.IO) {
        val source = FetchCardDetailPagingSource(HomeTabItem.WhiteNoise.id, cardId, 3, audioInfo)
        val out = mutableListOf<CardDetailDTO>()
        var key: Long? = null
        do {
            val page = source.load(PagingSource.LoadParams.Refresh(key, 10, false)) as PagingSource.LoadResult.Page
            out += page.data
            key = page.nextKey
        } while (key != null)
        out
    }

    private fun album(id: Long): ResourceInfoDTO = runBlocking(Dispatchers.IO) {
        (FetchWNoiseAlbumPagingSource(202L, audioInfo).load(PagingSource.LoadParams.Refresh(null, 10, false))
            as PagingSource.LoadResult.Page).data.single { it.resourceId == id }
    }

    private fun playing() = repository.getPlayingAudios().map { it.resourceId to it.downloadState }

    @Test
    fun tabShowsTheCardsSoundsAndRecommendedAlbums() {
        activity.setContent {
            CompositionLocalProvider(LocalNavController provides rememberNavController()) { WhiteNoiseScreen(false) }
        }
        waitUntil("the cards and the first card's sounds") {
            texts().containsAll(listOf("Nature", "Recommend", "City", "Rain", "Wind", "Stream"))
        }
        click("Recommend")
        waitUntil("the recommended albums") { texts().containsAll(listOf("Rainy forest", "Campfire night")) }
    }

    @Test
    fun tappingSoundsMixesUpToFourAndTappingAPlayingOneStopsIt() {
        val choice = ViewModelProvider(activity)[WhiteNoiseChoiceViewModel::class.java]
        val nature = sounds(201L)
        val free = (nature + sounds(203L)).filter { it.adLockFlag == 0 }
        assertEquals(listOf(2001L, 2002L, 2003L, 2005L, 2006L), free.map { it.correlateId })

        free.forEach { sound ->
            choice.selectedItem(activity, sound)
            waitUntil("${sound.correlateName} plays") { playing().firstOrNull() == (sound.correlateId to ResDownloadState.Success) }
        }
        // The fifth evicted the oldest, with a toast.
        assertEquals(listOf(2006L, 2005L, 2003L, 2002L), playing().map { it.first })
        assertEquals(1, toasts.size)
        assertEquals(listOf(2006L, 2005L, 2003L, 2002L),
            choice.states.value.selectedItemState.filter { it.isSelected }.map { it.correlateId })

        choice.selectedItem(activity, free.last())
        waitUntil("Train stops") { playing().map { it.first } == listOf(2005L, 2003L, 2002L) }

        // A locked sound asks for the subscription when unpaid and is not played.
        assertFalse(SubscribeManager.isPurchased())
        choice.selectedItem(activity, nature.single { it.correlateId == 2004L })
        idle()
        assertEquals(listOf(2005L, 2003L, 2002L), playing().map { it.first })
    }

    @Test
    fun recommendedAlbumReplacesTheSingleSounds() {
        val choice = ViewModelProvider(activity)[WhiteNoiseChoiceViewModel::class.java]
        val recommend = ViewModelProvider(activity)[WNoiseRecommendViewModel::class.java]
        choice.selectedItem(activity, sounds(203L).first())
        waitUntil("Train plays") { playing() == listOf(2006L to ResDownloadState.Success) }

        recommend.changeAlbum(album(2101L), activity)
        waitUntil("the album plays") { playing().size == 3 && playing().all { it.second == ResDownloadState.Success } }
        assertEquals(listOf(2001L, 2002L, 2005L), playing().map { it.first })
        assertTrue(repository.hadAnyAlbumPlaying())
        // The grid shows no single sound selected while an album plays.
        assertTrue(choice.states.value.selectedItemState.none { it.isSelected || it.isLoading })
    }
}
