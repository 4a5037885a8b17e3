/*
 * Lists the allowed Int values for a play state, so lint can check annotated fields and
 * parameters; the annotation exists only in source.
 */
package com.cs.bd.bdMediation.feature.home.mediatation

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

/**
 * 播放状态
 *
 */
@IntDef(
    PlayState.PLAYING,
    PlayState.STOPPED,
    PlayState.BUFFERING
)
@Retention(AnnotationRetention.SOURCE)
annotation class PlayState {
    companion object {
        const val PLAYING = 0
        const val STOPPED = 1
        const val BUFFERING = 2
    }
}
