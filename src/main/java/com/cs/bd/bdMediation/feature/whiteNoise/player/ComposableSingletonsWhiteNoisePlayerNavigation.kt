/*
 * Holds one composable lambda that runs inside an AnimatedVisibilityScope and shows the
 * white-noise player as an overlay. It draws two children in order, so the dimmed backdrop sits
 * under the player box. Both children use animateEnterExit, so their animations follow the
 * visibility transition of whichever AnimatedVisibility calls this lambda.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.cs.bd.bdMediation.ui.theme.Color_BF000000

/**
 * The lambda is a val in an object, so every caller gets the same instance.
 */
internal object ComposableSingletonsWhiteNoisePlayerNavigationKt {
    /**
     * The slide offset lambdas return the full height, so the panel enters from and exits to just
     * below the bottom edge over 300 ms. The backdrop only fades.
     */
    internal val lambda1: @Composable AnimatedVisibilityScope.() -> Unit = {
        // Dimmed backdrop that swallows clicks and fades in and out
        Spacer(
            modifier = Modifier
                .fillMaxSize()
                .clickable { }
                .background(Color_BF000000)
                .animateEnterExit(enter = fadeIn(), exit = fadeOut()),
        )
        // Player panel sliding in from the bottom
        Box(
            modifier = Modifier
                .fillMaxSize()
                .animateEnterExit(
                    enter = slideInVertically(animationSpec = tween(300, easing = EaseInOut)) { it },
                    exit = slideOutVertically(animationSpec = tween(300, easing = EaseOut)) { it },
                ),
        ) {
            // The screen fills the sliding box, so it moves with the box.
            WhiteNoisePlayerScreen()
        }
    }
}
