/*
 * Shows a paged four-column grid of white-noise cards inside a pull-to-refresh container, with the
 * paging load state deciding what appears. While the first page loads and no items exist, twenty
 * skeleton cells show. Otherwise the real cards show, plus a full-width skeleton row while another
 * page is appending, and a bottom spacer. Each card's selected and loading flags come from
 * matching its correlateId against selectedItemStates, and taps and pull-to-refresh are passed to
 * the caller's callbacks.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.combination

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.global.widgets.pullRefresh.PullToRefreshLayout
import com.cs.bd.bdMediation.global.widgets.pullRefresh.rememberPullToRefreshLayoutState
import kotlinx.coroutines.launch

@Composable
fun WhiteNoiseCombination(
    lazyPageItem: LazyPagingItems<CardDetailDTO>,
    selectedItemStates: List<WhiteNoiseItemState>,
    onRefresh: suspend () -> Unit,
    onSelectedItem: (CardDetailDTO) -> Unit,
) {
    val loadState = lazyPageItem.loadState
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        val pullToRefreshState = rememberPullToRefreshLayoutState { "" }
        val scope = rememberCoroutineScope()
        // Pulling and grid scrolling are both turned off while itemCount is 0, so an empty grid
        // cannot be refreshed by gesture. The indicator follows the refresh load state.
        PullToRefreshLayout(
            pullRefreshLayoutState = pullToRefreshState,
            enabled = lazyPageItem.itemCount != 0,
            refreshing = loadState.refresh is LoadState.Loading,
            onRefresh = {
                scope.launch {
                    onRefresh()
                }
            },
        ) {
            LazyVerticalGrid(
                modifier = Modifier.fillMaxSize(),
                columns = GridCells.Fixed(4),
                contentPadding = PaddingValues(start =  24.dp, top = 16.dp, end = 24.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalArrangement = Arrangement.spacedBy(30.dp),
                userScrollEnabled = lazyPageItem.itemCount != 0
            ) {
                // Placeholder cells while the first page is loading
                if (lazyPageItem.itemCount == 0 && loadState.refresh is LoadState.Loading) {
                    // Skeletons need both an empty list and a loading refresh. After a refresh
                    // that finishes with no items, the else branch runs with count 0 and draws no
                    // cells. Twenty cells fill five rows of four.
                    items(20) {
                        SkeletonWhiteNoiseItem()
                    }
                } else {
                    items(lazyPageItem.itemCount) { index ->
                        val item = lazyPageItem[index] ?: return@items
                        // If two states share a correlateId, the first one wins. With no match,
                        // the card is neither selected nor loading.
                        val itemState =
                            selectedItemStates.firstOrNull { it.correlateId == item.correlateId }
                        val selected = itemState?.isSelected ?: false
                        val loading = itemState?.isLoading ?: false
                        WhiteNoiseItem(
                            cardDetail = item,
                            isSelected = selected,
                            isLoading = loading,
                            onSelectedItem = { onSelectedItem(item) },
                        )
                    }
                }
                if (loadState.append is LoadState.Loading) {
                    // maxLineSpan makes this item take all four columns, so the single skeleton
                    // sits centred on its own row.
                    item(
                        span = { GridItemSpan(maxLineSpan) }
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center
                        ) {
                            SkeletonWhiteNoiseItem()
                        }
                    }
                }
                // This is always the last item. The content padding has no bottom value, so this
                // spacer gives the only space after the grid.
                item(
                    span = { GridItemSpan(maxLineSpan) }
                ){
                    Spacer(modifier = Modifier.height(24.dp))
                }
            }
        }
    }
}
