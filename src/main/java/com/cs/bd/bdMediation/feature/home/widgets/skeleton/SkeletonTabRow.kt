/*
 * Draws a non-scrolling row of pill-shaped placeholder tabs whose white fill pulses through
 * shimmerAlpha. Tab widths cycle through a fixed list.
 */
package com.cs.bd.bdMediation.feature.home.widgets.skeleton

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Tab i takes width i % 3, so tab 4 gets 86.dp. The full 20 tabs come to about 1718.dp plus 190.dp
 * of gaps.
 */
private val tabWidthList = listOf(60.dp, 86.dp, 116.dp)

@Composable
fun SkeletonTabItem(width: Dp) {
    // Each tab calls shimmerAlpha itself and so holds its own infinite transition.
    val shimmerColor = shimmerAlpha()
    // A 13.dp corner radius is half of the 26.dp height, which makes both ends fully round.
    Box(
        modifier = Modifier.width(width).height(26.dp).clip(RoundedCornerShape(13.dp)).background(Color.White.copy(alpha = shimmerColor))
    )
}

@Composable
fun SkeletonTabRow() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(vertical = 11.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Twenty tabs, about 1908.dp in all, are far wider than a phone screen. The row therefore
        // runs past the right edge.
        repeat(20) {
            SkeletonTabItem(tabWidthList[it % tabWidthList.size])
        }
    }
}
