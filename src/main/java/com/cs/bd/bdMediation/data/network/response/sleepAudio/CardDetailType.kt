/*
 * Source-only annotation naming the card detail kinds: 1 for audio, 2 for album.
 */
package com.cs.bd.bdMediation.data.network.response.sleepAudio

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class CardDetailType {
    companion object {
        const val AUDIO = 1;
        const val ALBUM = 2;
    }
}
