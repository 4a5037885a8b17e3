/*
 * The ringtone picker screen for the sleep alarm. RingtonePage reads RingtoneViewModel's state
 * flow and shows a skeleton grid while the first page refreshes. Once loaded, it shows a
 * two-column paged grid of ringtones. A tap goes to the view model, which records the selection,
 * plays it and may raise the mute dialog. Save in the top bar stores the choice and emits PopBack,
 * which the effect collector turns into a back navigation. Leaving the composition calls release
 * on the view model.
 */
package com.cs.bd.bdMediation.feature.sleep.alarm

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.cs.bd.bdMediation.R
import com.cs.bd.bdMediation.feature.home.mediatation.music.MusicPageGridSkeleton
import com.cs.bd.bdMediation.feature.sleep.SleepSettingTopBar
import com.cs.bd.bdMediation.global.widgets.DimDialog
import com.cs.bd.bdMediation.global.widgets.pullRefresh.PullToRefreshLayout
import com.cs.bd.bdMediation.global.widgets.pullRefresh.rememberPullToRefreshLayoutState
import com.cs.bd.bdMediation.ui.theme.Color_FF1A1A1A
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF
import kotlinx.serialization.Serializable
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.paging.CombinedLoadStates
import androidx.paging.compose.LazyPagingItems
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.feature.home.mediatation.music.MusicItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * Carries no arguments, so every instance serializes the same. It shares its name with the
 * RingtonePage composable; Kotlin allows this because one is an object and the other a function.
 */
@Serializable
data object RingtonePage

/**
 * Grid body for the loaded state; the caller decides when it appears, while this composable owns
 * pull-to-refresh and collects the paging flow into its own LazyPagingItems.
 */
@Composable
private fun RingtoneContent(
    modifier: Modifier = Modifier,
    state: RingtonePageState,
    onClickRingtone: (musicId: Long, index: Int) -> Unit = { _, _ -> },
) {
    // collect page content
    val pagingItems = state.ringtones.collectAsLazyPagingItems()

    Box(modifier = modifier) {
        // Read once here and handed to both the refresh indicator and the grid cells, so they
        // react to the same load-state snapshot.
        val loadState = pagingItems.loadState
        val pullRefreshState = rememberPullToRefreshLayoutState()
        // The indicator spins while refresh is Loading; onRefresh asks Paging to reload from the
        // first page.
        PullToRefreshLayout(
            refreshing = loadState.refresh is LoadState.Loading,
            pullRefreshLayoutState = pullRefreshState,
            onRefresh = { pagingItems.refresh() },
        ) {
            // Horizontal padding on the modifier plus the 16dp spacing gives equal gutters at both
            // edges and between the two columns; the top content padding scrolls away with the
            // first row.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                contentPadding = PaddingValues(top = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Passing loadState lets the append spinner follow the same state the refresh
                // indicator uses.
                ringtoneGridContent(
                    pagingItems = pagingItems,
                    loadState = loadState,
                    state = state,
                    onClickRingtone = onClickRingtone,
                )
            }
        }
    }
}

/**
 * ringtones
 */
@Composable
fun RingtonePage(
    navController: NavController,
    viewModel: RingtoneViewModel = hiltViewModel(),
) {
    // Every setState in the view model emits a new state here, which recomposes this page with the
    // latest selection and dialog flag.
    val psStates = viewModel.states.collectAsState()
    // Effects are one-off events, so they are collected in a LaunchedEffect rather than held as
    // state.
    val psEffects = viewModel.effects
    // setState copies keep the same ringtones flow instance, so changing selectedId or
    // showMuteDialog does not restart this collection; it only drives the skeleton switch below.
    val pagingItems = psStates.value.ringtones.collectAsLazyPagingItems()

    /////////////////////////////////////////////////////////////////////////////////
    // [LOGIC] effects
    /////////////////////////////////////////////////////////////////////////////////
    DisposableEffect(Unit) {
        // Keyed on Unit, so it runs once; when the page leaves composition the view model releases
        // the ringtone player used for previews.
        onDispose {
            viewModel.release()
        }
    }
    // Keyed on the effects flow, so collection restarts only if that flow instance changes; each
    // effect is handled by RingtoneEffectCollector.
    LaunchedEffect(psEffects) {
        psEffects.collect(RingtoneEffectCollector(navController))
    }
    /////////////////////////////////////////////////////////////////////////////////


    /////////////////////////////////////////////////////////////////////////////////
    // [ui] content
    /////////////////////////////////////////////////////////////////////////////////
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.Start,
    ) {
        // Cancel pops straight away without saving; Save writes the selection first, and the pop
        // then arrives as a PopBack effect.
        SleepSettingTopBar(
            onCancel = { navController.popBackStack() },
            onSave = viewModel::onSave,
        )
        // The target is a boolean, so the crossfade runs only when refresh enters or leaves
        // Loading; appending more pages keeps the grid on screen.
        AnimatedContent(
            targetState = pagingItems.loadState.refresh is LoadState.Loading,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = ""
        ) { isPageLoading ->
            when {
                isPageLoading -> {
                    Box(modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()) {
                        MusicPageGridSkeleton()
                    }
                }
                else -> {
                    // The full current state goes down so each cell can compare its card with
                    // selectedId.
                    RingtoneContent(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        state = psStates.value,
                        onClickRingtone = { musicId, index ->
                            viewModel.onClickRingtone(musicId, index)
                        },
                    )
                }

            }
        }
    }
    /////////////////////////////////////////////////////////////////////////////////


    /////////////////////////////////////////////////////////////////////////////////
    // [ui] floating
    /////////////////////////////////////////////////////////////////////////////////
    if (psStates.value.showMuteDialog) {
        // OK dismisses and turns vibration on; Cancel only dismisses. The tapped ringtone stays
        // selected either way.
        MuteRingtoneDialog(
            onConfirm = { viewModel.dismissMuteDialog(true) },
            onCancel = { viewModel.dismissMuteDialog() },
        )
    }
    /////////////////////////////////////////////////////////////////////////////////
}
/**
 * 铃声禁音提示弹框
 */
@Composable
fun MuteRingtoneDialog(
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    DimDialog(0.75f) {
        // Clip comes after the 50dp inset and before the background, so the dark fill gets rounded
        // corners inside the inset.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 50.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color_FF1A1A1A),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // pop
            Image(
                painter = painterResource(R.drawable.ic_pop_vibration),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 36.dp)
                    .size(60.dp),
            )
            // title
            Text(
                modifier = Modifier
                    .padding(top = 24.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
                text = "The ringtone is a silent version. You are advised to enable the vibrate mode.",
                color = Color.White,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
            )
            // action
            Row(
                modifier = Modifier
                    .padding(24.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Both buttons take weight 1f, so they split the row width minus the 16dp spacer
                // equally; clip before clickable keeps the touch ripple inside the pill, and
                // wrapContentSize centres the label within the 48dp height.
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp)
                        .clip(RoundedCornerShape(32.dp))
                        .background(Color.White.copy(0.15f))
                        .clickable { onCancel.invoke() }
                        .wrapContentSize(Alignment.Center),
                    text = "Cancel",
                    color = Color.White,
                    fontSize = 16.sp,
                )
                Spacer(Modifier.width(16.dp))
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp)
                        .clip(RoundedCornerShape(32.dp))
                        .background(Color_FF4F6CFF)
                        .clickable { onConfirm.invoke() }
                        .wrapContentSize(Alignment.Center),
                    text = "Ok",
                    color = Color.White,
                    fontSize = 16.sp,
                )
            }
        }
    }
}

/**
 * The grid's cells: each loaded ringtone (the selected one under the chosen mark), then a
 * full-width spinner while the next page loads.
 */
private fun LazyGridScope.ringtoneGridContent(
    pagingItems: LazyPagingItems<CardDetailDTO>,
    loadState: CombinedLoadStates,
    state: RingtonePageState,
    onClickRingtone: (musicId: Long, index: Int) -> Unit,
) {
    // Reading pagingItems[index] both fetches the card and tells Paging which position is on
    // screen, which is what triggers loading the next page; the card can be null, so selection
    // checks for that first.
    items(pagingItems.itemCount) { index ->
        val item = pagingItems[index]
        // The index passed back is this cell's grid position, which the view model uses to single
        // out the first ringtone; a card counts as selected when its correlateId equals
        // state.selectedId.
        MusicItem(
            musicCard = item,
            onClick = { id -> onClickRingtone(id, index) },
            selected = item != null && item.correlateId == state.selectedId,
            showDuration = false,
            selectIndication = ComposableSingletonsRingtonePage.lambda_1,
        )
    }
    if (loadState.append is LoadState.Loading) {
        // Spanning maxLineSpan (both columns) puts the indicator on its own row below the last
        // cards.
        item(span = { GridItemSpan(maxLineSpan) }, content = ComposableSingletonsRingtonePage.lambda_2)
    }
}

/** PopBack (after a save) leaves the ringtone page for the alarm sheet's root. */
private fun RingtoneEffectCollector(navController: NavController) = FlowCollector<RingtoneEffect> {
    when (it) {
        // Each PopBack removes one entry from the back stack.
        RingtoneEffect.PopBack -> navController.popBackStack()
    }
}
