/*
 * Loops the ripple Lottie animation forever from wherever the animatable currently is, so a
 * relaunch continues rather than restarting at zero.
 */
package com.cs.bd.bdMediation.feature.player

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimatable
import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.LottieConstants

internal suspend fun playRipplesFirstAnimation(
    animatable: LottieAnimatable,
    compositionResult: LottieCompositionResult,
) {
    // The composition is read once, when the call starts.
    val composition: LottieComposition? = compositionResult.value
    animatable.animate(
        composition = composition,
        iterations = LottieConstants.IterateForever,
        initialProgress = animatable.progress,
    )
}
