/*
 * Shows one music tab page. MusicPage reads the MusicPageViewModel state, starts the tab load and
 * sends card clicks to MeditationHomeViewModel. MusicPageRoot picks the content, a skeleton or a
 * retry snackbar based on the page load state. MusicPageContent keeps a tab row and a horizontal
 * pager in sync in both directions, and each pager page shows a two-column paged grid of cards
 * with pull-to-refresh. MusicItem draws one card, and ItemMask adds the darkening layers that keep
 * its text readable.
 */
package com.cs.bd.bdMediation.feature.home.mediatation.music

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import app.resources.DrawableIds
import app.resources.StringResources
import coil3.compose.AsyncImage
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeManager
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.feature.home.HomeCardTabRow
import com.cs.bd.bdMediation.feature.home.mediatation.MeditationHomeViewModel
import com.cs.bd.bdMediation.global.widgets.NetworkErrorSnackBar
import com.cs.bd.bdMediation.global.widgets.pullRefresh.PullToRefreshLayout
import com.cs.bd.bdMediation.global.widgets.pullRefresh.rememberPullToRefreshLayoutState
import com.cs.bd.bdMediation.ui.theme.Color_D9FFFFFF

/**
 * The page view model is keyed by tabId, so each tab gets its own MusicPageViewModel instance,
 * while MeditationHomeViewModel uses the default key and is shared.
 */
@Composable
fun MusicPage(
    tabId:Long,
    viewModel: MusicPageViewModel = hiltViewModel<MusicPageViewModel>(key = tabId.toString()),
    meditationHomeViewModel: MeditationHomeViewModel = hiltViewModel<MeditationHomeViewModel>()
){
    val state by viewModel.states.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Runs loadTab once when the composable enters composition; the retry callback below calls
    // loadTab again after a failure.
    LaunchedEffect(Unit) {
        viewModel.loadTab(tabId)
    }
    // A music click passes the cardId of the currently selected tab, or -1 when selectedTabIndex
    // is outside tabList, for example when the list is empty. Tab clicks pass false and pager
    // swipes pass true to onChangeTab, so the view model can tell the two sources apart.
    MusicPageRoot(
        uiState = state,
        onClickMusic = { id,list -> meditationHomeViewModel.onClickMusic(context,id,state.tabList.getOrNull(state.selectedTabIndex)?.cardId ?: -1L,list) },
        onClickTab = { viewModel.onChangeTab(it,false) },
        onScroll = { viewModel.onChangeTab(it,true) },
        onRetryLoadTab = { viewModel.loadTab(tabId) }
    )
}

@Composable
private fun MusicPageRoot(
    uiState:MusicPageState = MusicPageState(),
    onClickMusic: (Long,List<CardDetailDTO>) -> Unit = { _, _ -> },
    onClickTab: (Int) -> Unit = {},
    onScroll: (Int) -> Unit = {},
    onRetryLoadTab: () -> Unit = {}
){
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart){
        // Any load state other than the three handled here draws nothing.
        when(uiState.pageLoadState){
            PageLoadState.Success -> MusicPageContent(uiState,onClickMusic,onClickTab,onScroll)
            PageLoadState.Loading -> MusicPageSkeleton()
            PageLoadState.Failure -> NetworkErrorSnackBar(
                modifier = Modifier
                    .padding(bottom = 119.dp)
                    .align(Alignment.BottomCenter),
                onRetry = { onRetryLoadTab() }
            )
            else -> {}
        }
    }
}


@Composable
private fun MusicPageContent(
    uiState:MusicPageState = MusicPageState(),
    onClickMusic: (Long,List<CardDetailDTO>) -> Unit = { _, _ -> },
    onClickTab: (Int) -> Unit = {},
    onScroll:(Int) -> Unit = {}
){
    val tabList = uiState.tabList
    val selectedIndex = uiState.selectedTabIndex
    Box(modifier = Modifier.fillMaxSize()){
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
            // The page count lambda reads tabList.size, so the pager has exactly one page per tab.
            val pagerState = rememberPagerState {
                tabList.size
            }
            HomeCardTabRow(
                modifier = Modifier.padding(vertical = 11.dp).fillMaxWidth(),
                tabList = uiState.tabList,
                selectedIndex = uiState.selectedTabIndex,
                onClickTab =  onClickTab
            )
            // A tab click changes selectedIndex and animates the pager to that page. The check
            // skips the scroll when the pager is already there, for example when the change came
            // from a swipe reported through onScroll.
            LaunchedEffect(selectedIndex) {
                if(pagerState.currentPage != selectedIndex){
                    pagerState.animateScrollToPage(selectedIndex)
                }
            }
            // snapshotFlow emits currentPage each time it changes, and each value is reported
            // through onScroll. Together with the effect above, this keeps the tab row and the
            // pager pointing at the same index.
            LaunchedEffect(pagerState) {
                snapshotFlow { pagerState.currentPage }.collect { page -> onScroll(page) }
            }
            HorizontalPager(
                state = pagerState,
            ) { index ->
                val pageFlow = uiState.cardPagingSources.getOrNull(index)
                // A page whose index has no entry in cardPagingSources returns early and stays
                // empty.
                val items = pageFlow?.collectAsLazyPagingItems() ?: return@HorizontalPager
                // 首先判断 refresh 状态
                val refreshState = items.loadState
                val pullState = rememberPullToRefreshLayoutState()

                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    // A failed refresh replaces the whole grid with the retry snackbar; retry()
                    // re-runs the failed load of this page's paging flow.
                    if (items.loadState.refresh is LoadState.Error) {
                        NetworkErrorSnackBar(Modifier.padding(bottom = 119.dp).align(Alignment.BottomCenter)) { items.retry() }
                    } else {
                        // The refresh indicator shows while the paging refresh is Loading, and a
                        // pull calls refresh() on the same items.
                        PullToRefreshLayout(
                            refreshing = refreshState.refresh is LoadState.Loading,
                            pullRefreshLayoutState = pullState,
                            onRefresh = { items.refresh() },
                            content = {
                                LazyVerticalGrid(columns = GridCells.Fixed(2), modifier = Modifier.fillMaxSize()) {
                                    // Reading items[position] lets paging load further pages as
                                    // the grid scrolls. The entry can be null for a placeholder,
                                    // and MusicItem then draws only the empty tinted box. A click
                                    // passes the loaded items in itemSnapshotList at click time,
                                    // without placeholders.
                                    items(items.itemCount) { position ->
                                        MusicItem(
                                            musicCard = items[position],
                                            onClick = { id -> onClickMusic(id, items.itemSnapshotList.items) }
                                        )
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}


/**
 * Public so that other screens can reuse it with a selected state, a hidden duration and a custom
 * selection overlay. Clicks are disabled while selected and report the card's correlateId.
 */
@Composable
fun MusicItem(musicCard: CardDetailDTO?, onClick:(Long) -> Unit = {}, selected: Boolean = false,showDuration:Boolean = true, selectIndication:@Composable () -> Unit = {}){
    // The purchase state of the SubscribeManager singleton decides below whether the lock badge is
    // shown.
    val subscribeState by SubscribeManager.purchaseState.collectAsState()
    // padding comes before clickable and background, so the 16dp margin is neither clickable nor
    // tinted. The aspect ratio applies to the whole padded box.
    Box(modifier = Modifier
        .aspectRatio(0.7490196f)
        .padding(16.dp)
        .clickable(
            enabled = selected.not(),
            onClick = { musicCard?.let { onClick(it.correlateId) } })
        .background(Color.White.copy(alpha = 0.1f)), contentAlignment = Alignment.TopStart) {
        musicCard?.let {
            // The duration is converted with toInt before the localized suffix is appended, so any
            // fractional part is dropped.
            val time = "${musicCard.duration.toInt()}"+ stringResource(StringResources.sl_music_time)
            // Remembered per item slot; the image callbacks switch it on a failed load and back
            // off on a later success.
            var error = remember { mutableStateOf(false) }
            AsyncImage(
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                contentDescription = null,
                model = musicCard.preview,
                onSuccess = {
                    error.value = false
                } ,
                onError = {
                    error.value = true
                }
            )
            // The mask is drawn right after the image, so the fallback icon, texts and badges
            // appear above it.
            ItemMask()
            // The default icon is shown centred only after the preview image fails to load.
            if(error.value){
                Image(
                    modifier = Modifier.size(72.dp).align(Alignment.Center),
                    contentDescription = null,
                    painter = painterResource(DrawableIds.ic_default_image)
                )
            }
            if(showDuration){
                Text(
                    modifier = Modifier.padding(start = 12.dp, top = 12.dp),
                    color = Color_D9FFFFFF,
                    text = time, fontSize = 11.sp, fontWeight = FontWeight.Normal)
            }
            Text(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 12.dp, bottom = 16.dp),
                color = Color.White,
                text = musicCard.correlateName, fontSize = 12.sp, fontWeight = FontWeight.Medium)
            // The lock badge appears only when adLockFlag is positive and the user is not
            // subscribed, so subscribing hides it on every card.
            if(musicCard.adLockFlag > 0 && subscribeState.not()){
                Image(
                    modifier = Modifier.size(40.dp).align(Alignment.TopEnd),
                    contentDescription = null,
                    painter = painterResource(DrawableIds.ic_sleep_lock)
                )
            }
        }
        // The selection overlay is drawn last, above all other layers, and it appears even when
        // musicCard is null.
        if(selected){
            selectIndication()
        }
    }
}

/**
 * Adds three layers over the card image: a 6% black tint over the whole card, a fade from 10%
 * black across the top fifth behind the duration text, and a fade to 20% black across the bottom
 * half behind the name.
 */
@Composable
private fun BoxScope.ItemMask(){
    Spacer(modifier = Modifier
        .fillMaxSize()
        .background(Color.Black.copy(alpha = 0.06f)))
    // This layer has no align, so it takes the parent's TopStart alignment and sits at the top.
    Spacer(modifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight(0.2f)
        .background(
            Brush.verticalGradient(
                colors = listOf(
                    Color.Black.copy(alpha = 0.1f),
                    Color.Transparent
                )
            )
        ))
    // With fillMaxHeight(0.5f) and bottom alignment, this layer covers exactly the lower half of
    // the card.
    Spacer(modifier = Modifier
        .align(Alignment.BottomCenter)
        .fillMaxWidth()
        .fillMaxHeight(0.5f)
        .background(
            Brush.verticalGradient(
                colors = listOf(
                    Color.Transparent,
                    Color.Black.copy(alpha = 0.2f)
                )
            )
        ))
}
