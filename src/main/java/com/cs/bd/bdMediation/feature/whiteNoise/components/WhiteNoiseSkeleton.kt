/*
 * Draws a loading placeholder for the white-noise screen. It shows a placeholder tab row above a
 * grid of placeholder items. The column fills the screen and starts at the top-left.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.cs.bd.bdMediation.feature.home.widgets.skeleton.SkeletonGrid
import com.cs.bd.bdMediation.feature.home.widgets.skeleton.SkeletonTabRow
import com.cs.bd.bdMediation.feature.whiteNoise.combination.SkeletonWhiteNoiseItem

/**
 * The grid has four columns and fifty cells. Rows are 30dp apart and columns 24dp apart. There is
 * 24dp of padding on the start, top and end, and none at the bottom.
 */
@Composable
fun WhiteNoiseSkeleton() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Skeleton for TabRow
        SkeletonTabRow()

        // Skeleton for Grid
        SkeletonGrid(
            itemCount = 50,
            columns = 4,
            verticalArrangement = Arrangement.spacedBy(30.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            contentPadding = PaddingValues(start = 24.dp, top = 24.dp, end = 24.dp),
        ) {
            // Passed to SkeletonGrid as its item content.
            SkeletonWhiteNoiseItem()
        }
    }
}

/**
 * Preview only. It renders the skeleton with its fixed settings.
 */
@Preview
@Composable
private fun PreviewWhiteNoiseSkeleton() {
    WhiteNoiseSkeleton()
}
