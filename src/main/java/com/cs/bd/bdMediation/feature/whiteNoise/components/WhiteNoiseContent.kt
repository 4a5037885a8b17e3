/*
 * Shows the white noise cards as swipeable tabs. A tab row and a horizontal pager share one pager
 * state, so tapping a tab scrolls the pager and a settled swipe highlights the matching tab. One
 * view model holds a paging flow per card for the selection pages, and another holds the album
 * recommendations shown on page 1. Both are initialised once from the card list, and tab changes
 * are reported to the 104 statistics with different resource types for taps and swipes.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardInfoDTO
import com.cs.bd.bdMediation.feature.home.HomeCardTabRow
import com.cs.bd.bdMediation.feature.home.mediatation.meditationScreenPosition
import com.cs.bd.bdMediation.feature.whiteNoise.combination.WhiteNoiseChoiceViewModel
import com.cs.bd.bdMediation.feature.whiteNoise.combination.WhiteNoiseCombination
import com.cs.bd.bdMediation.feature.whiteNoise.recommend.WNoiseRecommendViewModel
import com.cs.bd.bdMediation.feature.whiteNoise.recommend.WhiteNoiseRecommend
import com.cs.bd.bdMediation.global.widgets.NetworkErrorSnackBar
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch

@Composable
fun WhiteNoiseContent(cardInfoList: List<CardInfoDTO>, isSleep: Boolean = false) {
    // Its state carries the per-page paging flows and the shared selected item state.
    val viewModel = hiltViewModel<WhiteNoiseChoiceViewModel>()
    val viewState = viewModel.states.collectAsState()

    val albumViewModel = hiltViewModel<WNoiseRecommendViewModel>()
    val albumViewState = albumViewModel.states.collectAsState()
    val context = LocalContext.current

    // Keyed on Unit, so it runs once per entry into composition, and a later change of
    // cardInfoList does not re-init either view model.
    LaunchedEffect(Unit) {
        viewModel.init(cardInfoList)
        // The recommendation data is tied to the second card, and with fewer than two cards the
        // album view model receives -1.
        albumViewModel.init(cardInfoList.getOrNull(1)?.cardId ?: -1L)
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The page count comes from the number of paging flows, not from cardInfoList, so the
        // pager has no pages until init fills the state.
        val pagerState = rememberPagerState { viewState.value.pagingDataFlows.size }

        // Holds the last page already reported, so the swipe collector and the tab click handler
        // don't post the same tab twice.
        val lastTabIndex = remember { mutableIntStateOf(pagerState.currentPage) }

        LaunchedEffect(Unit) {
            // Emits only when the pager comes to rest, so an animated jump from 0 to 3 emits just
            // 3 and skips the pages in between.
            snapshotFlow { pagerState.settledPage }.collect {
                if (lastTabIndex.intValue != it) {
                    lastTabIndex.intValue = it

                    // Swipe report with resource type "3". When the page has no card, toString on
                    // the null id yields "null".
                    Mediation104Statistic.post104(
                        "tab_c000",
                        cardId = cardInfoList.getOrNull(it)?.cardId.toString(),
                        tabCategory = "1",
                        resourceType = "3",
                    )
                }
            }
        }

        // Tab 栏
        val coroutineScope = rememberCoroutineScope()
        HomeCardTabRow(
            Modifier
                .padding(vertical = 11.dp)
                .fillMaxWidth(),
            cardInfoList,
            pagerState.settledPage
        ) {
            // animateScrollToPage suspends, so the call needs a coroutine scope tied to this
            // composition.
            coroutineScope.launch {

                Mediation104Statistic.post104(
                    "tab_c000",
                    cardId = cardInfoList.getOrNull(it)?.cardId.toString(),
                    tabCategory = "1",
                    resourceType = "2",
                    categoryId = meditationScreenPosition
                )

                // Set before scrolling so that, when the pager settles here, the collector sees no
                // change and skips its own report. For example, tapping tab 2 from tab 0 posts
                // once, with type "2".
                lastTabIndex.intValue = it
                pagerState.animateScrollToPage(it)
            }
        }

        //     内容
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // Page 1 always shows the album recommendations, whatever flow sits at index 1 of
                // pagingDataFlows.
                if (page == 1) {
                    val albumPagingItem =
                        albumViewState.value.pagingDataFlow.collectAsLazyPagingItems()

                    // A failed load or refresh replaces the list with an error bar, whose retry
                    // re-runs the failed load.
                    if (albumPagingItem.loadState.refresh is LoadState.Error) {
                        NetworkErrorSnackBar(
                            modifier = Modifier
                                .padding(bottom = 119.dp)
                                .align(Alignment.BottomCenter),
                            onRetry = { albumPagingItem.retry() }
                        )
                    } else {
                        WhiteNoiseRecommend(
                            lazyPageItem = albumPagingItem,
                            onRefresh = { albumPagingItem.refresh() },
                            onClick = { albumViewModel.changeAlbum(it, context) },
                        )
                    }

                } else {

                    // Falls back to an empty flow when the index has no entry, so the page renders
                    // empty instead of throwing.
                    val pagingItem =
                        (viewState.value.pagingDataFlows.getOrNull(page)
                            ?: emptyFlow()).collectAsLazyPagingItems()

                    if (isSleep) {
                        // In sleep mode, every change to the loaded items re-syncs the selection
                        // in the view model. The effect restarts when the paging items object
                        // changes.
                        LaunchedEffect(pagingItem) {
                            snapshotFlow { pagingItem.itemSnapshotList }.collect {
                                viewModel.refreshSelectedItem()
                            }
                        }
                    }

                    if (pagingItem.loadState.refresh is LoadState.Error) {
                        NetworkErrorSnackBar(
                            modifier = Modifier
                                .padding(bottom = 119.dp)
                                .align(Alignment.BottomCenter),
                            onRetry = { pagingItem.retry() }
                        )
                    } else {
                        // Every selection page receives the same selectedItemState from the shared
                        // view model.
                        WhiteNoiseCombination(
                            lazyPageItem = pagingItem,
                            selectedItemStates = viewState.value.selectedItemState,
                            onRefresh = { pagingItem.refresh() },
                            onSelectedItem = {
                                viewModel.selectedItem(context, it)
                            }
                        )
                    }
                }
            }
        }

    }


}
