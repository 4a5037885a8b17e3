/*
 * A timer-button pill drawn as a Compose lambda held in a shared object: a faint white rounded
 * background with padding around a 40dp time icon. The layout has no click handling or state of
 * its own, so the caller wraps it to make it act as a button.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.player.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources.DrawableIds

object ComposableSingletonsBottomTimerBtnKt {
    /**
     * The size works out to 40 + 2×40 = 120dp wide and 40 + 2×10 = 60dp tall. A 36dp corner radius
     * is more than half of that 60dp height, so both ends come out fully rounded. The image passes
     * null as its content description, so screen readers get no label for the icon.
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
                Image(
                    painter = painterResource(DrawableIds.ic_time),
                    null, modifier = Modifier.size(40.dp)
                )
            })
    }
}
