/*
 * Builds the meditation home screen: a scrollable tab row above a horizontal pager whose pages
 * come from the state's tab list, with an optional bottom player laid over the bottom edge.
 * MeditationScreen reads state from a Hilt view model, passes its one-off effects to the caller,
 * and hands view-model methods down as the player callbacks. MeditationRoot keeps the tab row and
 * the pager in step through one shared pager state. It posts a statistic event when a tab is
 * tapped and whenever the current page changes, and it writes the 1-based page index to a shared
 * top-level variable.
 */
package com.cs.bd.bdMediation.feature.home.mediatation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.global.widgets.BottomPlayer
import com.cs.bd.bdMediation.ui.theme.Color_FF03030F
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF
import kotlinx.coroutines.launch

/**
 * Maps a tab id to its category code by checking the four known tabs in order; an id matching none
 * of them gives an empty string, which is then sent unchanged in the statistic events.
 */
fun getMeditationTabCategory(tabId: Long): String {
    return when {
        tabId == HomeTabItem.WhiteNoise.id -> "1"
        tabId == HomeTabItem.Music.id -> "2"
        tabId == HomeTabItem.Meditation.id -> "3"
        tabId == HomeTabItem.Story.id -> "4"
        else -> ""
    }
}

@Composable
private fun BackGround() {
    Spacer(modifier = Modifier
        .fillMaxSize()
        .background(Color_FF03030F))
}

@Composable
private fun MeditationRoot(
    state: MeditationState,
    isSleep: Boolean = false,
    onClickBottomPlayer: () -> Unit = {},
    onClickPlay: () -> Unit = {},
    onCloseBottomPlayer: () -> Unit = {},
    onClickRegulation: () -> Unit = {},
) {
    val tabList = state.homeTabList
    // Page count is read through a lambda, so the pager follows the size of the list; an empty
    // list gives no pages and no tabs.
    val pagerState = rememberPagerState(pageCount = { tabList.size })
    val coroutineScope = rememberCoroutineScope()
    // Keyed on Unit, this collector starts once and survives recomposition. snapshotFlow emits the
    // starting page first and then each later change of currentPage, so a page event is posted on
    // entry as well as after every swipe or tap that moves the page.
    LaunchedEffect(key1 = Unit) {
        snapshotFlow { pagerState.currentPage }
            .collect { page ->
                /** 当前tab序号 */
                currentHomeTabCategory = page.inc().toString()

                // The page number is written before this bounds check, so currentHomeTabCategory
                // becomes the index plus one (page 0 gives "1") even for a page with no tab; only
                // the statistic event is skipped.
                val targetTab = tabList.getOrNull(page) ?: return@collect
                val tabCategory = getMeditationTabCategory(targetTab.id)

                Mediation104Statistic.post104(
                    opContentId = "radio_f000",
                    /** 页卡id*/
                    opContentIdSub = targetTab.id.toString(),
                    /** 页卡分类id*/
                    opContentIdSub2 = tabCategory,
                    fromPosition = meditationScreenPosition
                )
            }
    }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        BackGround()
        Column(
            modifier = Modifier.statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The highlighted tab follows the pager's current page rather than the tap itself, so
            // it changes as the page changes during a swipe or an animated scroll.
            ScrollableTabRow(
                selectedTabIndex = pagerState.currentPage,
                modifier = Modifier.fillMaxWidth(),
                containerColor = Color.Transparent,
                edgePadding = 0.dp,
                indicator = { tabPositions ->
                    if (tabPositions.isNotEmpty()) {
                        // The indicator is drawn only when tab positions exist, which keeps an
                        // empty tab list from reaching it.
                        PagerTabIndicator(
                            tabPositions = tabPositions,
                            pagerState = pagerState,
                            color = Color_FF4F6CFF,
                            width = 20.dp,
                            height = 3.dp
                        )
                    }
                },
                divider = {},
                tabs = {
                    tabList.forEachIndexed { index, item ->
                        Tab(
                            modifier = Modifier.wrapContentWidth(),
                            selected = pagerState.currentPage == index,
                            onClick = {
                                val tabCategory = getMeditationTabCategory(item.id)

                                // 发送统计数据
                                Mediation104Statistic.post104(
                                    opContentId = "radio_c000",
                                    /** 页卡id*/
                                    opContentIdSub = item.id.toString(),
                                    /** 页卡分类id*/
                                    opContentIdSub2 = tabCategory,
                                    fromPosition = meditationScreenPosition
                                )

                                // 执行页面切换
                                coroutineScope.launch {
                                    // The tap has already posted its own event; once this scroll
                                    // changes currentPage, the collector above posts a page event
                                    // too, so one tap can produce both events.
                                    pagerState.animateScrollToPage(index)
                                }
                            },
                            selectedContentColor = Color.White,
                            unselectedContentColor = Color.White.copy(0.6f)
                        ) {
                            Text(
                                text = stringResource(item.titleResId),
                                modifier = Modifier
                                    .padding(horizontal = 8.dp)
                                    .padding(top = 15.dp, bottom = 6.dp),
                                fontSize = 22.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            )

            // With a 0.1 threshold, a drag released past a tenth of a page width settles on the
            // neighbouring page instead of snapping back.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                flingBehavior = PagerDefaults.flingBehavior(
                    state = pagerState,
                    snapPositionalThreshold = 0.1f
                )
            ) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    // This index stays in range because the page count is the size of the same
                    // list.
                    tabList[it].screen(isSleep)
                }
            }
        }

        // A playType of 0 hides the player. Any other value shows it, and only the value 1 makes
        // the sixth argument true.
        if (state.playType != 0) {
            BottomPlayer(
                Modifier.align(Alignment.BottomCenter),
                state.playState,
                state.playProgress,
                state.playTitle,
                state.playSubInfo,
                state.playType == 1,
                onCloseBottomPlayer,
                onClickRegulation,
                onClickPlay,
                onClickBottomPlayer,
            )
        }
    }
}

@Composable
fun MeditationScreen(
    model: MeditationHomeViewModel = hiltViewModel(),
    onEffects: suspend (MeditationEffect) -> Unit = {},
    isSleep: Boolean = false,
) {
    // Lifecycle-aware collection stops reading new state while the screen is below the STARTED
    // state.
    val state = model.states.collectAsStateWithLifecycle()
    val effects = model.effects
    // Keyed on the effects flow, this collection restarts only if the view model returns a
    // different flow instance; because onEffects suspends, each effect is handled before the next
    // one is collected.
    LaunchedEffect(key1 = effects) {
        effects.collect { it: MeditationEffect ->
            onEffects(it)
        }
    }
    MeditationRoot(
        state = state.value,
        isSleep = isSleep,
        onClickBottomPlayer = model::onClickMusicBottomPlayer,
        onClickPlay = model::onClickPlay,
        onCloseBottomPlayer = model::onCloseBottomPlayer,
        onClickRegulation = model::onClickRegulation
    )
}
