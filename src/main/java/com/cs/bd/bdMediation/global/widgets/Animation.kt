/*
 * Compose widgets that each animate on their own: a spinning loading image, a wrapper that bobs
 * its content down and back forever, a panel that slides in from below its resting place and back
 * out, and a looping PAG animation hosted in a classic Android view. They share no state and need
 * no particular call order.
 */
package com.cs.bd.bdMediation.global.widgets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.resources.DrawableIds
import com.cs.bd.bdMediation.global.ext.infiniteRotate
import org.libpag.PAGImageView

@Composable
fun RotateLoading(modifier: Modifier = Modifier) {
    Image(
        painterResource(DrawableIds.ic_loading),
        contentDescription = null,
        modifier = modifier.infiniteRotate()
    )
}

@Composable
fun UpAndDown(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    val transition = rememberInfiniteTransition(label = "offset transition")
    val offsetY by transition.animateValue(
        initialValue = 0.dp,
        targetValue = 0.dp,
        label = "Offset Y",
        animationSpec = infiniteRepeatable(
            keyframes {
                // Trace: the offset moves from 0dp to 3dp over the first 800ms, then eases back to
                // the 0dp target over the remaining 1000ms, and the cycle repeats every 1800ms.
                durationMillis = 1800
                0.dp at 0 using EaseInOut
                3.dp at 800 using EaseInOut
            }
        ),
        typeConverter = Dp.VectorConverter
    )
    // The offset shifts only where the content is drawn and leaves its measured layout unchanged,
    // so neighbouring elements do not move while it bobs.
    Box(modifier.offset(y = offsetY), Alignment.TopStart) { content() }
}

@Composable
fun PullUpDialog(
    show: Boolean,
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    AnimatedVisibility(
        show,
        enter = slideInVertically(tween(300, 0, EaseInOut)) { it },
        exit = slideOutVertically(tween(300, 0, EaseOut)) { it },
        content = content
    )
}

@Composable
fun GeneratingPagView(modifier: Modifier) {
    // This factory runs only when the view is created, so the path is set and playback started
    // once.
    AndroidView({
        PAGImageView(it).apply {
            setScaleMode(3)
            setRepeatCount(-1)
            setPath("assets://pag/ic_edit_loading6_bmp.pag")
            play()
        }
    }, modifier = modifier)
}
