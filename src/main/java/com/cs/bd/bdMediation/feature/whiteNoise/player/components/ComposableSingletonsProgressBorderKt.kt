/*
 * A placeholder pill with the same background, padding and corner radius as the timer button, but
 * with an empty 40dp Spacer where the icon would be. It takes up the same 120×60dp footprint while
 * showing no content.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.player.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object ComposableSingletonsProgressBorderKt {
    /**
     * The Spacer stands in for the 40dp icon so the padding gives the same outer size. Any change
     * to the timer pill's padding or icon size should be matched here, or the two will no longer
     * line up.
     */
    internal val lambda1: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .background(
                    Color.White.copy(alpha = 0.05f),
                    RoundedCornerShape(36.dp)
                )
                .padding(horizontal = 40.dp, vertical = 10.dp),
            contentAlignment = Alignment.TopStart,
            content = {
                Spacer(Modifier.size(40.dp))
            })
    }
}
