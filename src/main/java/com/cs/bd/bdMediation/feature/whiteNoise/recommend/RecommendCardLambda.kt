/*
 * Supplies one grid-cell lambda that draws a 40 dp circle filled with black at 60 percent opacity,
 * so a cell shows a dimmed round placeholder.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.recommend

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The Int index is ignored, so every cell this lambda fills gets the same circle.
 */
internal val recommendCardSpacer: @Composable LazyGridItemScope.(Int) -> Unit = {
    Spacer(
        modifier = Modifier
            .size(40.dp)
            .background(Color.Black.copy(alpha = 0.6f), CircleShape)
    )
}
