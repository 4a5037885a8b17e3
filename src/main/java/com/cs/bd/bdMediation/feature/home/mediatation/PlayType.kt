/*
 * Lists the allowed Int values for a play type, so lint can check annotated fields and parameters;
 * the annotation exists only in source.
 */
package com.cs.bd.bdMediation.feature.home.mediatation

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

/**
 * 播放类型
 *
 */
@IntDef(
    PlayType.NONE,
    PlayType.WHITE_NOISE,
    PlayType.MUSIC,
)
@Retention(AnnotationRetention.SOURCE)
annotation class PlayType {
    companion object {
        const val NONE = 0      // 空
        const val WHITE_NOISE = 1   // 白噪音
        const val MUSIC = 2     // 音乐  音频道
    }
}
