/*
 * Immutable snapshot of player status for the UI: state codes, repeat mode, current item, its
 * index, the item list, and formatted time, progress and duration.
 */
package com.cs.bd.bdMediation.domain.player

import com.cs.bd.bdMediation.feature.player.RepeatMode
import androidx.media3.common.MediaItem

data class MusicPlayerState(
    val playState: Int = 1,
    val playbackState: Int = 1,
    val repeatMode: RepeatMode = RepeatMode.SINGLE_STOP,
    val currentMediaItem: MediaItem? = null,
    val currentPlayIndex: Int = 0,
    val mediaItemList : List<MediaItem> = listOf(),
    val currentPlayingTime: String = "00:00",  // 再生時間
    val currentPlayingProgress: Float = 0f,  // 再生進捗
    val currentDuration: String = "",
) {
    /**
     * False in the default state, since no item is loaded.
     */
    val active get() = currentMediaItem != null
}
