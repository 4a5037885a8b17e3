/*
 * Repeat choices for playback; SINGLE_STOP is the state's default.
 */
package com.cs.bd.bdMediation.feature.player

enum class RepeatMode {
    SINGLE_STOP, SINGLE_CYCLE, PLAYLIST_CYCLE
}
