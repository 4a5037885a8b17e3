/*
 * Draws the music page's cards as a two-column grid that composes its cells lazily. The class
 * stores a paging item source, its combined load states, the page state and a click callback.
 * Calling the instance as a composable function emits the grid and passes all four values to
 * musicGridContent, which fills the grid's cells.
 */
package com.cs.bd.bdMediation.feature.home.mediatation.music

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.CombinedLoadStates
import androidx.paging.compose.LazyPagingItems
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO

class MusicPageCardsGrid(
    private val musicCards: LazyPagingItems<CardDetailDTO>,
    private val combinedLoadStates: CombinedLoadStates,
    private val state: MusicPageState,
    private val onClickMusic: (adIndex: Long, datas: List<CardDetailDTO>) -> Unit,
) {

    @Composable
    operator fun invoke() {
        // The 128dp bottom content padding adds scrollable space below the last row. The 16dp side
        // padding matches the 16dp gaps between cells.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            contentPadding = PaddingValues(top = 16.dp, bottom = 128.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            musicGridContent(musicCards, combinedLoadStates, state, onClickMusic)
        }
    }
}
