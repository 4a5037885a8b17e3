/*
 * Groups the integer audio category codes 1 to 4 as constants; with SOURCE retention, the
 * annotation itself is absent from the compiled classes.
 */
package com.cs.bd.bdMediation.data.network.response.sleepAudio

import kotlin.annotation.AnnotationRetention

@Retention(
    value = AnnotationRetention.SOURCE
)
annotation class MusicType {
    companion object {
        /**
         * 冥想
         */
        const val MEDITATION = 1

        /**
         * 音乐
         */
        const val MUSIC = 2

        /**
         * 白噪音
         */
        const val WHITE_NOISE = 3

        /**
         * 故事
         */
        const val STORY = 4
    }
}
