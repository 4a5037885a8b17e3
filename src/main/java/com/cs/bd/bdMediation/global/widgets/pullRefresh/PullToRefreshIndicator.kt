/*
 * Draws a pull-to-refresh header whose height follows the refresh state and the pull progress,
 * showing the state's message and, while refreshing, a spinning loader. A height modifier is
 * chosen per state and then chained after animateContentSize, so each state change animates the
 * header's height.
 */
package com.cs.bd.bdMediation.global.widgets.pullRefresh

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.cs.bd.bdMediation.global.widgets.RotateLoading
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtMost

/**
 * Cap on the header height in dp, so a long pull never makes it taller than this.
 */
private const val maxHeight = 100

// 根据状态显示文字和加载动画的刷新指示器
@Composable
fun PullToRefreshIndicator(
    indicatorState: RefreshIndicatorState,
    pullToRefreshProgress: Float,
    timeElapsed: String
) {
    val animateHeightMod =
        when (indicatorState) {
            RefreshIndicatorState.Default -> Modifier.height(0.dp)
            // Height scales with progress, for example 0.5 gives 50 dp, while 1.3 gives 130 and is
            // then capped to 100.
            RefreshIndicatorState.PullingDown ->
                Modifier.height(
                    (pullToRefreshProgress * maxHeight)
                        .roundToInt()
                        .coerceAtMost(maxHeight)
                        .dp
                )

            RefreshIndicatorState.ReachedThreshold -> Modifier.height(maxHeight.dp)
            // While refreshing, the height fits the message plus the loader instead of a fixed
            // size.
            RefreshIndicatorState.Refreshing -> Modifier.wrapContentHeight()
        }
    // The padding comes after the height modifier, so it sits inside the chosen height rather than
    // adding to it.
    Box(
        Modifier
            .fillMaxWidth()
            .animateContentSize()
            .then(animateHeightMod)
            .padding(15.dp),
        contentAlignment = Alignment.BottomStart
    ) {
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = indicatorState.message,
                style = MaterialTheme.typography.labelMedium,
                color = Color.Black
            )

            // Only the Refreshing state shows the loader.
            if (indicatorState == RefreshIndicatorState.Refreshing) {
                RotateLoading(
                    modifier = Modifier.size(40.dp)
                )
            }
        }
    }
}
