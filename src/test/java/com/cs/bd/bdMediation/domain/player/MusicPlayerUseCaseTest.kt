/*
 * Puts tracks on the shared MusicPlayer.exoPlayer through MusicPlayerUseCase and checks the
 * playlist rather than playback. setMusics replaces the list and makes the given index current,
 * and addMusics appends to the list. release empties the list while the same player stays
 * unreleased, so a later setMusics still works on it.
 */
package com.cs.bd.bdMediation.domain.player

import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.data.repository.music.MusicPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.releaseMediaStatics
import org.junit.After
import org.robolectric.annotation.Config

/** The music playlist goes onto the shared media3 player; release() empties it but keeps it for later use. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class MusicPlayerUseCaseTest {
    @After
    fun tearDown() = releaseMediaStatics()

    /**
     * Each track copies the default DTO with its id as correlateId. The player's mediaId is that
     * id as text, and the name becomes the title.
     */
    private fun track(id: Long, name: String) = CardDetailDTO.default.copy(
        correlateId = id, correlateName = name, type = 1, musicType = 2,
        url = "http://127.0.0.1:1/sleepaudio/files/audio/$id.wav", authorName = "Stub Studio",
    )

    @Test
    fun setMusicsThenReleaseKeepsTheSharedPlayer() {
        val player = MusicPlayer.exoPlayer
        val useCase = MusicPlayerUseCase(RuntimeEnvironment.getApplication())

        useCase.setMusics(listOf(track(3001, "Nocturne"), track(3002, "Lullaby")), 1)
        // Index 1 makes the second track, Lullaby, the current item.
        assertEquals(listOf("3001", "3002"), (0 until player.mediaItemCount).map { player.getMediaItemAt(it).mediaId })
        assertEquals("Lullaby", player.currentMediaItem?.mediaMetadata?.title.toString())
        useCase.addMusics(listOf(track(3003, "Moonlight")))
        assertEquals(3, player.mediaItemCount)

        // PlayInfoUsaCase releases the music this way whenever white noise starts.
        useCase.release()
        assertEquals(0, player.mediaItemCount)
        assertFalse(player.isReleased)
        // After release, the same player takes a new list, and its only track becomes current.
        useCase.setMusics(listOf(track(3004, "Clouds")), 0)
        assertEquals("3004", player.currentMediaItem?.mediaId)
    }
}
