/*
 * Fills a lazy grid with music cards from a paged source. During the first load, while nothing has
 * loaded yet, it shows placeholder spinners. Otherwise it shows one MusicItem per paged slot, with
 * the card that is playing now marked as selected. A full-width footer spinner follows whenever
 * the next page is being appended.
 */
package com.cs.bd.bdMediation.feature.home.mediatation.music

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.global.widgets.InfiniteRotateLoading
import com.cs.bd.bdMediation.global.widgets.SoundScenePlayIndication

/**
 * Reads the paging data, the load states and the playback state, then pushes grid items into the
 * scope it is invoked with.
 */
private class MusicPageGridBuilder(
    private val musicCards: LazyPagingItems<CardDetailDTO>,
    private val combinedLoadStates: CombinedLoadStates,
    private val state: MusicPageState,
    private val onClickMusic: (Long, List<CardDetailDTO>) -> Unit
) : (LazyGridScope) -> Unit {
    override fun invoke(gridScope: LazyGridScope) {
        val loadState = musicCards.loadState.refresh
        // Spinners show only when both conditions hold: empty and refreshing. A refresh that runs
        // while cards are already loaded keeps the real cards on screen.
        if (musicCards.itemCount == 0 && loadState is LoadState.Loading) {
            // Six fixed cells stand in for cards until the first page arrives.
            gridScope.items(6) {
                CircularProgressIndicator(
                    modifier = Modifier.size(40.dp),
                    color = MaterialTheme.colorScheme.tertiary
                )
            }
        } else {
            // Uses one cell per slot in itemCount. Reading musicCards[index] can return null for a
            // slot that has not loaded yet, and it also lets Paging know how far the grid has
            // scrolled.
            gridScope.items(musicCards.itemCount) { index ->
                val item = musicCards[index]
                // Clicks report the card's id together with the items that are loaded at click
                // time, not just the visible one. The card is selected when its correlateId equals
                // state.currentMusicId.
                MusicItem(
                    musicCard = item,
                    onClick = {
                        onClickMusic(
                            it,
                            musicCards.itemSnapshotList.items
                        )
                    },
                    selected = musicCards[index]?.correlateId == state.currentMusicId,
                    selectIndication = {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.Black.copy(0.5f)),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The indicator is marked as playing only when state.playState is 0.
                            SoundScenePlayIndication(
                                modifier = Modifier
                                    .size(40.dp)
                                    .align(Alignment.Center),
                                playing = state.playState == 0
                            )
                        }
                    }
                )
            }
        }
        // Takes the append state from the combinedLoadStates that was passed in, not from
        // musicCards.loadState, which supplied the refresh state above.
        val nextState = combinedLoadStates.append
        if (nextState is LoadState.Loading) {
            // maxLineSpan makes the footer fill the whole row, whatever the column count.
            gridScope.item(span = {
                GridItemSpan(maxLineSpan)
            }) {
                InfiniteRotateLoading()
            }
        }
    }
}

/**
 * Must be called on the LazyGridScope receiver of a grid's content block, because it emits items
 * straight into that scope.
 */
internal fun LazyGridScope.musicGridContent(
    musicCards: LazyPagingItems<CardDetailDTO>,
    combinedLoadStates: CombinedLoadStates,
    state: MusicPageState,
    onClickMusic: (Long, List<CardDetailDTO>) -> Unit
) = MusicPageGridBuilder(musicCards, combinedLoadStates, state, onClickMusic).invoke(this)
