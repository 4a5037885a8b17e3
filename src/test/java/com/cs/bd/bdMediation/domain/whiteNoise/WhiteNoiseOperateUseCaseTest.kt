package com.cs.bd.bdMediation.domain.whiteNoise

import com.cs.bd.bdMediation.data.model.whiteNoise.ResDownloadState
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.data.repository.whiteNoise.WhiteNoiseRepositoryImpl
import com.cs.bd.bdMediation.global.utils.StoreUtils
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.releaseMediaStatics
import org.junit.After
import org.robolectric.annotation.Config

/** Sounds are downloaded from the stubs/ content server and mixed, at most four at a time, the oldest leaving first. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class WhiteNoiseOperateUseCaseTest {
    @After
    fun tearDown() = releaseMediaStatics()

    @Test
    fun addingAFifthSoundRemovesTheOldest() = runBlocking {
        val server = StubServer.get().pointAppHere()
        val context = RuntimeEnvironment.getApplication()
        StoreUtils.init(context)
        val repository = WhiteNoiseRepositoryImpl(context)
        val player = WhiteNoisePlayerUseCase(context)
        val operate = WhiteNoiseOperateUseCase(context, repository, player, WNoisePauseOrStopUseCase(repository, player))

        for (id in 2001L..2005L) {
            val sound = CardDetailDTO.default.copy(correlateId = id, correlateName = "sound $id",
                url = server.baseUrl() + "/sleepaudio/files/audio/$id.wav")
            withTimeout(20_000) { operate.addAudio(sound) }
        }

        val playing = repository.getPlayingAudios()
        assertEquals(listOf(2005L, 2004L, 2003L, 2002L), playing.map { it.resourceId })
        assertTrue(playing.all { it.downloadState == ResDownloadState.Success })
        assertEquals(true, player.playState.value)
        val collection = repository.getPlayingAudiosFlow().replayCache.last()
        assertEquals(4, collection.audioResItems.size)
        assertEquals(false, collection.isAlbum)
    }
}
