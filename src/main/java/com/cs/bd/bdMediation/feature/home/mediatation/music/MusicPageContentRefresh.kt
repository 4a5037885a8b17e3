/*
 * Wraps a paging list as a no-argument function that reloads it from scratch.
 */
package com.cs.bd.bdMediation.feature.home.mediatation.music

import androidx.paging.compose.LazyPagingItems

import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO

private class MusicPageContentRefresh(private val musicCards: LazyPagingItems<CardDetailDTO>) :
    () -> Unit {
    /**
     * Each call refreshes the same LazyPagingItems passed in at construction.
     */
    override fun invoke() {
        musicCards.refresh()
    }
}
