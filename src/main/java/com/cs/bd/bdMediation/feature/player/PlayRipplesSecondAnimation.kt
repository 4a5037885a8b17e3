/*
 * Loops the second ripple animation forever from its current progress, after a one-time 1500 ms
 * wait tracked in hasLaunchAnim.
 */
package com.cs.bd.bdMediation.feature.player

import androidx.compose.runtime.MutableState
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimatable
import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.LottieConstants
import kotlinx.coroutines.delay

internal suspend fun playRipplesSecondAnimation(
    animatable: LottieAnimatable,
    hasLaunchAnim: MutableState<Boolean>,
    compositionResult: LottieCompositionResult,
) {
    // Only the first launch is delayed; later launches start right away.
    if (!hasLaunchAnim.value) {
        delay(1500)
    }
    // Set only after the delay completes, so a launch cancelled during the wait leaves the flag
    // false and the next launch waits again.
    hasLaunchAnim.value = true

    val composition: LottieComposition? = compositionResult.value
    animatable.animate(
        composition = composition,
        iterations = LottieConstants.IterateForever,
        initialProgress = animatable.progress,
    )
}
