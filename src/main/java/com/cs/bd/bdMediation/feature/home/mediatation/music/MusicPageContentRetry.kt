/*
 * Wraps a paging list as a no-argument function that retries its failed loads.
 */
package com.cs.bd.bdMediation.feature.home.mediatation.music

import androidx.paging.compose.LazyPagingItems

import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO

private class MusicPageContentRetry(private val musicCards: LazyPagingItems<CardDetailDTO>) :
    () -> Unit {
    /**
     * If no load has failed, this call has nothing to retry.
     */
    override fun invoke() {
        musicCards.retry()
    }
}
