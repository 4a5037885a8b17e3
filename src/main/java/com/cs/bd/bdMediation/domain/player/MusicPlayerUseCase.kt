/*
 * Bridges feed data and the shared MusicPlayer controller: CardDetailDTO lists become media items
 * that are loaded or appended, and play, pause, seek and index calls are forwarded. Each instance
 * also collects connectivity changes on the main scope and prepares the controller again when it
 * is idle and the network is available.
 */
package com.cs.bd.bdMediation.domain.player

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.data.repository.music.MusicPlayer
import com.cs.bd.bdMediation.global.utils.ConnectionState
import com.cs.bd.bdMediation.global.utils.observeConnectivityAsFlow
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class MusicPlayerUseCase(private val context: Context) {
    private val playController: Player = MusicPlayer.playController

    init {
        MainScope().launch {
            context.observeConnectivityAsFlow().collect { state ->
                // Re-prepare an idle player once the network is back
                if (playController.playbackState == Player.STATE_IDLE && state is ConnectionState.Available) {
                    playController.prepare()
                }
            }
        }
    }

    /**
     * Maps each DTO to one MediaItem, keeping order: correlateId becomes the media id, url the URI
     * (left unset when url is null), and correlateName, authorName and background the title,
     * artist and artwork.
     */
    private fun createMediaItemList(musicList: List<CardDetailDTO>): List<MediaItem> {
        return musicList.map {
            val mediaId = it.correlateId.toString() // 再生ID
            val uri = it.url?.let { url -> Uri.parse(url) }
            val mediaMetadata = MediaMetadata.Builder()
                .setTitle(it.correlateName)    // 再生タイトル
                .setArtist(it.authorName)  // 再生者
                .setArtworkUri(Uri.parse(it.background))   // サムネイル
                .build()
            MediaItem.Builder()
                .setMediaId(mediaId)
                .setUri(uri)
                .setMediaMetadata(mediaMetadata)
                .build()
        }
    }

    fun addMusics(musicList: List<CardDetailDTO>) {
        // An empty list returns early, so no items are built or added.
        if (musicList.isEmpty()) {
            return
        }
        playController.addMediaItems(createMediaItemList(musicList))
    }

    fun onClickPlay() {
        // Toggles: pauses while playing, otherwise starts playback.
        if (playController.isPlaying) {
            playController.pause()
        } else {
            playController.play()
        }
    }

    fun pause() {
        playController.pause()
    }

    /**
     * Stops and empties the shared player without releasing it: PlayInfoUsaCase calls this when
     * white noise starts, and the same player plays music again afterwards.
     */
    fun release() {
        playController.stop()
        playController.clearMediaItems()
    }

    fun seekTo(progress: Float) {
        // progress is a fraction of the duration in ms: 0.25 of a 200000 ms track seeks to 50000.
        playController.seekTo(
            (playController.duration * progress).toLong()
        )
    }

    fun setMusics(musicList: List<CardDetailDTO>, startIndex: Int) {
        // Replaces the whole list, starting at startIndex from 0 ms, then prepares and plays at
        // once.
        playController.setMediaItems(
            createMediaItemList(musicList),
            startIndex,
            0L
        )
        MusicPlayer.playController.prepare()
        MusicPlayer.playController.play()
    }

    fun setPlayIndex(index: Int) {
        playController.seekToDefaultPosition(index)
    }
}
