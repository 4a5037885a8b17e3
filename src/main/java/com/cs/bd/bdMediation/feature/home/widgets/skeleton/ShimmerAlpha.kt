/*
 * Produces an alpha that moves linearly from 0.06 to 0.1 and back, 800 ms each way, without end,
 * for pulsing placeholder fills.
 */
package com.cs.bd.bdMediation.feature.home.widgets.skeleton

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.runtime.Composable

/**
 * The transition is remembered, so each call site keeps its own running animation across
 * recompositions, and reading value makes the caller recompose on every frame.
 */
@Composable
fun shimmerAlpha(): Float = rememberInfiniteTransition(label = "")
    .animateFloat(
        initialValue = 0.06f,
        targetValue = 0.1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 800,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    ).value
