package com.cs.bd.bdMediation.global.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A composable that displays a carousel with
 * automatic scrolling and manual drag support.
 *
 * This function uses a [HorizontalPager] to create
 * a scrollable carousel that automatically moves
 * to the next item after a specified delay. Users
 * can also manually drag the pager to navigate
 * through the carousel items.
 *
 * @param modifier A [Modifier] to apply to the Column
 * containing the pager.
 * @param pagerState The state of the pager component,
 * which manages the current page and scrolling behavior.
 * This is needed for pagination logic.
 * @param autoScrollDuration The time in milliseconds
 * between automatic scrolls. The default is 3000ms (3 seconds).
 * @param carouselItem A composable lambda that defines
 * the content of each item in the carousel,  based
 * on the page index.
 *
 * **Behavior:**
 * - If the user is not dragging the pager, it will
 *   automatically scroll to the next page after
 *   the specified delay.
 * - Manual dragging interrupts automatic scrolling,
 *   allowing users to navigate freely.
 *
 * Example usage:
 * Banner(
 *     pagerState = myPagerState,
 *     autoScrollDuration = 2000,
 *     carouselItem = { page ->
 *         Text("Carousel Item $page")
 *     }
 * )
 */
@Composable
fun Banner(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    autoScrollDuration: Long = 3000L,
    carouselItem: @Composable (Int) -> Unit
) {
    val isDragged by pagerState.interactionSource.collectIsDraggedAsState()
    // While a drag is active this block leaves composition, which cancels any pending delay or
    // scroll and discards the remembered key; when the drag ends, the key starts again at 0 and
    // the full delay runs again.
    if (!isDragged) {
        // Only used as the effect key: a new value restarts the effect, while assigning the same
        // value does not.
        var scrollCount by remember { mutableIntStateOf(0) }
        LaunchedEffect(scrollCount) {
            // Child of the effect's scope, so it is cancelled whenever the effect is.
            launch {
                delay(autoScrollDuration)
                // Wraps past the last page, e.g. pageCount 5 and currentPage 4 give 5.mod(5) = 0.
                // pageCount must be above zero, since mod by zero throws. With one page this is
                // always 0.
                val nextPage =
                    (pagerState.currentPage + 1).mod(pagerState.pageCount)
                // Suspends until the animation ends, so the key changes and the next delay starts
                // only after the page has settled. A drag starting mid-animation cancels the
                // effect before the key is updated.
                pagerState.animateScrollToPage(nextPage)
                // Changing the key restarts the effect for the next scroll
                scrollCount++
            }
        }
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top
        ) { page ->
            carouselItem(page)
        }
    }
}

/**
 * A composable function that renders a horizontal
 * row of indicator items for a pager.
 *
 * This function displays indicators for each page
 * in a [HorizontalPager] using the provided
 * [PagerState]. It allows customization of the
 * modifier and the appearance of the indicators.
 *
 * @param modifier A [Modifier] to apply to the Row
 * containing the indicators. The default is
 * `Modifier.padding(top = 26.dp, bottom = 16.dp)`.
 * @param pagerState The state of the pager, which
 * holds the current page and total page count.
 * @param indicators A composable lambda
 * that defines how each indicator should be displayed.
 *                   The function takes two parameters:
 *                   - `index`: The index of the current indicator.
 *                   - `currentPage`: The index of the currently
 *                   selected page.
 * The default composable draws a dot whose color and
 * size depend on whether the indicator is selected.
 */
@Composable
fun Indicator(
    modifier: Modifier = Modifier.padding(top = 26.dp, bottom = 16.dp),
    pagerState: PagerState,
    indicators: @Composable (index: Int, currentPage: Int) -> Unit = { index, currentPage ->
        val selected = index == currentPage
        Box(
            modifier = Modifier
                .size(if (selected) 10.dp else 8.dp)
                .clip(CircleShape)
                .background(if (selected) Color.White else Color.Gray)
        )
    }
) {
    // A caller's modifier replaces the default padding rather than adding to it.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Reading currentPage here recomposes the row when the page changes. The row has one
        // indicator per page.
        repeat(pagerState.pageCount) { index ->
            indicators(index, pagerState.currentPage)
        }
    }
}
