package com.cs.bd.bdMediation.domain.player

import android.content.Context
import android.net.Uri
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.data.repository.music.MusicPlayer
import com.cs.bd.bdMediation.global.utils.ConnectionState
import com.cs.bd.bdMediation.global.utils.observeConnectivityAsFlow
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import n0.f_2
import s7.x1_2
import w0.a0_2
import w0.b0_2
import w0.b1_2
import w0.c0_2
import w0.d0_2
import w0.e0_2
import w0.f0_2
import w0.g0_2
import w0.k0_2
import w0.m0_2
import w0.n0_2
import w0.y_2

/**
 * Every instance starts its own connectivity collector on the main scope when constructed.
 */
class MusicPlayerUseCase(private val context: Context) {
    /**
     * Taken from MusicPlayer, so every instance drives the same shared controller.
     */
    private val playController: b1_2 = MusicPlayer.playController

    init {
        MainScope().launch {
            context.observeConnectivityAsFlow().collect { state ->
                // Re-prepare an idle player once the network is back
                if (playController.b() == 1 && state is ConnectionState.Available) {
                    playController.a()
                }
            }
        }
    }

    /**
     * Builds one item per DTO, in order; correlateId becomes the media ID as text.
     */
    private fun createMediaItemList(musicList: List<CardDetailDTO>): List<k0_2> {
        return musicList.map {
            val clippingBuilder = y_2()
            val drmBuilder = b0_2()
            val liveBuilder = d0_2()
            val mediaId = it.correlateId.toString() // 再生ID
            // A null url leaves the item without local configuration.
            val uri = it.url?.let { url -> Uri.parse(url) }
            val metadataBuilder = m0_2()
            metadataBuilder.a = it.correlateName    // 再生タイトル
            metadataBuilder.b = it.authorName  // 再生者
            metadataBuilder.m = Uri.parse(it.background)   // サムネイル
            val mediaMetadata = n0_2(metadataBuilder)
            f_2.i(drmBuilder.b == null || drmBuilder.a != null)
            val localConfiguration = if (uri != null) {
                f0_2(
                    uri,
                    null,
                    if (drmBuilder.a != null) c0_2(drmBuilder) else null,
                    null,
                    emptyList(),
                    null,
                    x1_2.e,
                    null,
                    -9223372036854775807L // unset time
                )
            } else {
                null
            }
            k0_2(
                mediaId,
                a0_2(clippingBuilder),
                localConfiguration,
                e0_2(liveBuilder),
                mediaMetadata,
                g0_2.d
            )
        }
    }

    fun addMusics(musicList: List<CardDetailDTO>) {
        // An empty list returns early, so the controller is never called.
        if (musicList.isEmpty()) {
            return
        }
        playController.r0(createMediaItemList(musicList))
    }

    /**
     * Chooses between the two calls from the current isPlaying value.
     */
    fun onClickPlay() {
        if (playController.isPlaying) {
            playController.c()
        } else {
            playController.g()
        }
    }

    fun pause() {
        playController.c()
    }

    fun release() {
        playController.s()
    }

    /**
     * Progress is a fraction of duration, truncated by toLong: 0.25 of 200000 gives 50000.
     */
    fun seekTo(progress: Float) {
        playController.d(
            (playController.duration * progress).toLong()
        )
    }

    /**
     * Installs the new list starting at startIndex, position 0, before the two follow-up calls.
     */
    fun setMusics(musicList: List<CardDetailDTO>, startIndex: Int) {
        playController.y0(
            startIndex,
            0L,
            createMediaItemList(musicList)
        )
        MusicPlayer.playController.a()
        MusicPlayer.playController.g()
    }

    fun setPlayIndex(index: Int) {
        playController.W(index)
    }
}
