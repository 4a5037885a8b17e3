/*
 * Renders one rounded tab in a horizontal lazy list of cards, and supplies the per-item body that
 * the list's indexed item builder calls. HomeCardTabRowItemContent holds the card list, the
 * selected index, a coroutine scope, the list state and a click callback. Each time it is invoked,
 * it forwards the item scope, index, composer and change flags to a composable lambda, which calls
 * HomeCardTabItem with items[index]. HomeCardTabItem chooses the selected look by comparing
 * indices. On click it scrolls the list first and only then reports the index.
 */
package com.cs.bd.bdMediation.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardInfoDTO
import com.cs.bd.bdMediation.global.ext.animateScrollAndCentralizeItem
import com.cs.bd.bdMediation.ui.theme.Color_33B5B5B5
import com.cs.bd.bdMediation.ui.theme.Color_99FFFFFF
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// class HomeScreenKt$HomeCardTabRow$3$invoke$$inlined$itemsIndexed$default$3
class HomeCardTabRowItemContent(
    private val items: List<CardInfoDTO>,
    private val selectedIndex: Int,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
    private val onClickTab: (Int) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    // Composable item body; compiled into a function that also takes the composer and the change flags
    private val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        HomeCardTabItem(index, items[index], selectedIndex, coroutineScope, listState, onClickTab)
    }

    /**
     * The cast relies on the composable lambda accepting the scope, index, composer and flags as
     * four arguments; the index must lie within items, or items[index] throws.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        p1: LazyItemScope,
        p2: Int,
        p3: Composer,
        p4: Int,
    ) {
        (content as Function4<LazyItemScope, Int, Composer, Int, Unit>).invoke(p1, p2, p3, p4)
    }
}

/**
 * RoundedCornerShape(13) takes an Int, which Compose reads as a percentage of the smaller side, so
 * the corners are 13 percent and not 13 dp.
 */
@Composable
fun HomeCardTabItem(
    index: Int,
    item: CardInfoDTO,
    selectedIndex: Int,
    coroutineScope: CoroutineScope,
    lazyListState: LazyListState,
    onClickTab: (Int) -> Unit,
) {
    // With selectedIndex 2, the item at index 2 gets the Color_FF4F6CFF fill and white text, and
    // every other index gets Color_33B5B5B5 and Color_99FFFFFF.
    val selected = selectedIndex == index
    // Modifier order matters: clip comes before clickable and background so the ripple and fill
    // follow the rounded shape, and padding comes last so its 10 dp sides sit inside the fill.
    Box(
        contentAlignment = Alignment.Center,
        modifier =
            Modifier
                .height(26.dp)
                .clip(RoundedCornerShape(13))
                .clickable(
                    onClick = {
                        coroutineScope.launch {
                            lazyListState.animateScrollAndCentralizeItem(index)
                            // This runs only after the suspending scroll returns, so the callback
                            // is delayed by the animation and is skipped if the coroutine is
                            // cancelled first.
                            onClickTab.invoke(index)
                        }
                    },
                )
                .background(
                    color = if (selected) Color_FF4F6CFF else Color_33B5B5B5,
                )
                .padding(10.dp, 0.dp),
    ) {
        // A cardId of 0 shows no name.
        if (item.cardId != 0L) {
            Text(
                text = item.cardName,
                color = if (selected) Color.White else Color_99FFFFFF,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
            )
        } else {
            // The fixed 60 by 26 dp Spacer keeps a placeholder pill at the same height as the
            // named tabs.
            Spacer(modifier = Modifier.size(60.dp, 26.dp))
        }
    }
}
