/*
 * Draws a loading placeholder for a white-noise grid entry: a full-width circle above a 14dp bar.
 * Both shapes are white tinted by one shared shimmer alpha, so they fade together.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.combination

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.cs.bd.bdMediation.feature.home.widgets.skeleton.shimmerAlpha

@Composable
fun SkeletonWhiteNoiseItem() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Read once and passed to both boxes, so the circle and the bar always show the same alpha
        // in a frame.
        val shimmerAlpha = shimmerAlpha()
        // With aspectRatio(1f) the height follows the width, so a 100dp-wide cell gives a 100dp
        // circle.
        Box(
            modifier = Modifier
                .aspectRatio(1f)
                .fillMaxWidth()
                .clip(CircleShape)
                .background(
                    Color.White.copy(shimmerAlpha)
                )
        )
        // The padding comes before the background, so the 8dp gap above stays transparent. The bar
        // is 2dp narrower than the column, 1dp on each side.
        Box(
            modifier = Modifier
                .padding(top = 8.dp)
                .padding(horizontal = 1.dp)
                .fillMaxWidth()
                .height(14.dp)
                .background(
                    Color.White.copy(shimmerAlpha)
                )
        )
    }
}
