/*
 * Display summary of the current playback: type and state codes, titles, background and progress.
 */
package com.cs.bd.bdMediation.domain.player

data class PlayInfo(
    val playType: Int = 0,
    val playState: Int = 1,
    val title: String = "",
    val subTitle: String = "",
    val backgroundUrl: String? = null,
    val progress: Float? = null,
) {
    /**
     * Needs a non-zero playType and playState 0, so defaults give false.
     */
    val playing: Boolean
        get() = playType != 0 && playState == 0
}
