/*
 * Holds three grid-item composable lambdas as fixed values, so each use shares one instance: a
 * skeleton placeholder, a spinning loader and a blank spacer.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.combination

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cs.bd.bdMediation.global.widgets.InfiniteRotateLoading

object ComposableSingletonsWhiteNoiseCombination {
    /**
     * Takes the item index but ignores it, so every placeholder cell draws the same skeleton.
     */
    val lambda1: @Composable LazyGridItemScope.(Int) -> Unit = {
        SkeletonWhiteNoiseItem()
    }
    val lambda2: @Composable LazyGridItemScope.() -> Unit = {
        InfiniteRotateLoading()
    }
    /**
     * Spans the cell width with 56dp of empty space and draws nothing.
     */
    val lambda3: @Composable LazyGridItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
        )
    }
}
