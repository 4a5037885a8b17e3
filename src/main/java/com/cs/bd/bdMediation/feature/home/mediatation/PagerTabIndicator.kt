/*
 * Draws a rounded bar under a tab row that slides with the pager. It reads the pager's current
 * page and scroll fraction, picks the neighbouring tab in the scroll direction, and interpolates
 * the bar's left edge between the two tabs.
 */
package com.cs.bd.bdMediation.feature.home.mediatation

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp

@Composable
fun PagerTabIndicator(
    tabPositions: List<TabPosition>,
    pagerState: PagerState,
    color: Color = Color.Blue,
    width: Dp = 50.dp,
    height: Dp = 5.dp,
) {
    val currentPage by rememberUpdatedState(pagerState.currentPage)
    val positionFraction by rememberUpdatedState(pagerState.currentPageOffsetFraction)
    // Throws if currentPage has no matching entry, so tabPositions needs one entry per page.
    val currentTab = tabPositions[currentPage]
    // Neighbours are null on the first and last page, which sends the branch below to its else
    // case.
    val previousTab = tabPositions.getOrNull(currentPage - 1)
    val nextTab = tabPositions.getOrNull(currentPage + 1)
    Canvas(
        modifier = Modifier.fillMaxSize()
    ) {
        val indicatorWidth = width.toPx()
        val indicatorLeft: Float = when {
            // A positive fraction means the pager is moving toward the next page; with lefts of
            // 0dp and 100dp, a fraction of 0.25 gives 25dp.
            positionFraction > 0 && nextTab != null -> {
                lerp(currentTab.left, nextTab.left, positionFraction).toPx()
            }

            // A negative fraction means the pager is moving toward the previous page, so it is
            // negated to give a 0 to 1 progress.
            positionFraction < 0 && previousTab != null -> {
                lerp(
                    currentTab.left,
                    previousTab.left,
                    -positionFraction,
                ).toPx()
            }

            else -> {
                currentTab.left.toPx()
            }
        }
        // Centres the bar on the current tab's width and pins it to the canvas bottom; a 120dp tab
        // with a 50dp bar adds 35dp.
        drawRoundRect(
            color = color,
            topLeft = Offset(
                x = indicatorLeft + (currentTab.width.toPx() - indicatorWidth) / 2,
                y = size.height - height.toPx(),
            ),
            size = Size(indicatorWidth, height.toPx()),
            cornerRadius = CornerRadius(50f),
        )
    }
}
