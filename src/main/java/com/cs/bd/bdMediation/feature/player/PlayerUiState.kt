/*
 * Immutable snapshot of the player screen; the current track and its id are derived from musicList
 * by index rather than stored.
 */
package com.cs.bd.bdMediation.feature.player

import com.cs.bd.bdMediation.core.base.UiState
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.global.utils.StoreUtils

data class PlayerUiState(
    val playState: Int = 1,
    val showTimer: Boolean = false,
    val repeatMode: RepeatMode = RepeatMode.SINGLE_STOP,
    // The guide is shown only once; reading it marks it as shown
    val showSlideUpGuide: Boolean = StoreUtils.getBoolean(
        "has_show_player_slide_up_guide"
    ).also {
        /**
         * The flag is saved as true on the first read, so only the first state built with the
         * default sees it unset; copy() keeps the value already held.
         */
        StoreUtils.put(
            "has_show_player_slide_up_guide",
            true
        )
    }.let {
        // Inverted so the guide shows only when the flag was not yet saved.
        !it
    },
    val showCopyright: Boolean = false,
    val countDownSeconds: Int = 0,
    val seekbarProgress: Float = 0f,
    val currentPlayIndex: Int = -1,
    val currentTime: String = "00:00",
    val duration: String = "00:00",
    val playbackState: Int = 1,
    val musicList: List<CardDetailDTO> = emptyList()
) : UiState {

    val currentMusic: CardDetailDTO?
        get() {
            // The default index of -1, or any index past the end, gives null instead of throwing.
            return musicList.getOrNull(currentPlayIndex)
        }

    val currentMusicId: Long?
        get() {
            return currentMusic?.correlateId
        }

    val playing: Boolean
        get() {
            // Only playState 0 counts as playing; the default of 1 does not.
            return playState == 0
        }

}
