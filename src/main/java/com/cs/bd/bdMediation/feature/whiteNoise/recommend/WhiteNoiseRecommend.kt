/*
 * Shows a pull-to-refresh, vertically scrolling list of recommendation cards fed by a paging
 * source. While the first load runs with nothing loaded yet, it fills the list with twenty
 * placeholder cards. Afterwards it renders one card per loaded item, adds a spinner while the next
 * page loads, and ends with blank space. Pulling down runs the supplied suspend refresh in a
 * coroutine tied to this composable, and a tap passes the tapped item to onClick.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.recommend

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.cs.bd.bdMediation.data.network.response.sleepAudio.ResourceInfoDTO
import com.cs.bd.bdMediation.global.widgets.InfiniteRotateLoading
import com.cs.bd.bdMediation.global.widgets.pullRefresh.PullToRefreshLayout
import com.cs.bd.bdMediation.global.widgets.pullRefresh.rememberPullToRefreshLayoutState
import kotlinx.coroutines.launch

@Composable
fun WhiteNoiseRecommend(
    lazyPageItem: LazyPagingItems<ResourceInfoDTO>,
    onRefresh: suspend () -> Unit,
    onClick: (ResourceInfoDTO) -> Unit,
) {
    val loadState = lazyPageItem.loadState
    Box(Modifier.fillMaxSize(), Alignment.TopStart) {
        val refreshState = rememberPullToRefreshLayoutState { _: Long -> "" }
        val coroutineScope = rememberCoroutineScope()
        // Pull-to-refresh is disabled while no items are loaded. The refreshing indicator follows
        // the paging refresh state, not the onRefresh call itself.
        PullToRefreshLayout(
            enabled = lazyPageItem.itemCount != 0,
            refreshing = loadState.refresh is LoadState.Loading,
            pullRefreshLayoutState = refreshState,
            onRefresh = {
                coroutineScope.launch {
                    // onRefresh is a suspend function, so it needs the remembered scope, which is
                    // cancelled when this composable leaves composition.
                    onRefresh()
                }
            }
        ) {
            LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                userScrollEnabled = lazyPageItem.itemCount != 0
            ) {
                // Placeholders appear only when the refresh is loading and itemCount is 0. A
                // refresh with items already shown keeps the existing cards.
                if (lazyPageItem.itemCount == 0 && loadState.refresh is LoadState.Loading) {
                    items(20) {
                        SkeletonRecommendCard()
                    }
                } else {
                    items(lazyPageItem.itemCount) {
                        // Indexing the paging items can trigger loading of further pages. A null
                        // slot renders nothing.
                        lazyPageItem[it]?.let { item ->
                            RecommendCard(item) {
                                onClick(item)
                            }
                        }
                    }
                }

                // The spinner comes after the cards, and only while the next page is being
                // appended.
                if (loadState.append is LoadState.Loading) {
                    item { InfiniteRotateLoading() }
                }
                // This 100 dp spacer is always the last item, even under the skeleton cards or an
                // empty list.
                item { Spacer(Modifier.height(100.dp)) }
            }
        }
    }
}
