/*
 * Supplies the AnimatedContent transition for an Int state: new content fades in from zero alpha
 * while old content fades out to zero, both over 800 ms starting together, giving a crossfade.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style1

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween

object AnimationBgTransition :
    (AnimatedContentTransitionScope<Int>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<Int>): ContentTransform {
        // The scope argument is never read, so every change of the Int state gets this same
        // crossfade.
        return fadeIn(
            animationSpec = tween(
                durationMillis = 800,
                delayMillis = 0
            ),
            initialAlpha = 0f
        ) togetherWith fadeOut(
            animationSpec = tween(
                durationMillis = 800,
                delayMillis = 0
            ),
            targetAlpha = 0f
        )
    }
}
