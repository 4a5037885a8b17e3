/*
 * Holds the white-noise player's screen state as an immutable UiState whose defaults describe an
 * empty, idle player.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.player

import com.cs.bd.bdMediation.core.base.UiState
import com.cs.bd.bdMediation.data.model.whiteNoise.AudioResourceItem

/**
 * As a data class, it is changed by making new copies with copy().
 */
data class WhiteNoisePlayerState(
    val playingList: List<AudioResourceItem> = emptyList(),
    val showCopyright: Boolean = false,
    val copyrightInfo: String = "",
    val isAlbumPlay:Boolean = false,
    val showPlayTimer:Boolean = false,
    val countDownSeconds: Int = 0,
    val countDownProgress: Float = 0f,
) : UiState
