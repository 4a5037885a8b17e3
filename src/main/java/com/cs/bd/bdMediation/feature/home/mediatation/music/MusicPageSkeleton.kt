/*
 * Builds placeholder shapes for the music page: a tab row skeleton above a two-column grid of
 * fifty card-shaped blocks. Each block's fill alpha comes from shimmerAlpha. MusicPageSkeleton
 * stacks the tab row and the grid in a full-size column, and the preview renders that whole
 * layout.
 */
package com.cs.bd.bdMediation.feature.home.mediatation.music

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.cs.bd.bdMediation.feature.home.widgets.skeleton.SkeletonGrid
import com.cs.bd.bdMediation.feature.home.widgets.skeleton.SkeletonTabRow
import com.cs.bd.bdMediation.feature.home.widgets.skeleton.shimmerAlpha

@Composable
internal fun MusicCardSkeletonItem() {
    // Height follows width through the 0.7490196 aspect ratio, so a cell 160dp wide is about
    // 213.6dp tall. Clipping before the background keeps the fill inside the 16dp rounded corners.
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(0.7490196f)
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White.copy(alpha = shimmerAlpha()))
    )
}

@Composable
fun MusicPageGridSkeleton() {
    // Fifty placeholder items fill the grid, with 16dp gaps between columns and 24dp gaps between
    // rows.
    SkeletonGrid(
        itemCount = 50,
        columns = 2,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp),
        skeletonItem = { MusicCardSkeletonItem() },
    )
}

@Composable
fun MusicPageSkeleton() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The tab row is emitted first so it sits above the grid in the column.
        SkeletonTabRow()
        MusicPageGridSkeleton()
    }
}

@Preview
@Composable
private fun PreviewMusicPageSkeleton() {
    MusicPageSkeleton()
}
