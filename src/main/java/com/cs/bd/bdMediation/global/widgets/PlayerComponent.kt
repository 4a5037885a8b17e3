/*
 * Draws a 56dp mini player bar and a looping Lottie play indicator in Compose. BottomPlayer lays
 * out a play control, a weighted text column, an optional regulate icon and a close icon, and
 * sends each tap to its own callback. For states 0 and 1 the play control stacks the private
 * ProgressIndicator ring under a full-size icon. SoundScenePlayIndication keeps its own
 * animatable, so a stopped loop can resume from the same frame.
 */
package com.cs.bd.bdMediation.global.widgets

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cs.bd.bdMediation.global.ext.noRippleClickable
import com.cs.bd.bdMediation.ui.theme.Color_FF0F0F18
import app.resources.DrawableIds

/**
 * Holds no state of its own. The caller supplies play state, progress and every tap action.
 * progress is a fraction of a full turn, and null shows only the empty track.
 */
@Composable
fun BottomPlayer(
    modifier: Modifier = Modifier,
    playState: Int = 1,
    progress: Float? = null,
    name: String = "Rain",
    subInfo: String = "Meditation",
    needRegulation: Boolean = true,
    onClickClose: () -> Unit = {},
    onClickRegulation: () -> Unit = {},
    onClickPlay: () -> Unit = {},
    onClick: () -> Unit = {},
) {
    // The row's onClick fires only for taps outside the play box, regulate and close icons. Those
    // have their own click handlers, which in Compose take the tap and do not pass it on to the
    // row.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color_FF0F0F18)
            .height(56.dp)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {

        // 前面的圆形播放按钮
        Box(
            modifier = Modifier
                .padding(start = 12.dp, end = 8.dp)
                .size(32.dp)
                .noRippleClickable(onClick = onClickPlay),
            contentAlignment = Alignment.Center
        ) {
            // States 0 and 1 differ only in the icon they draw. State 2 shows RotateLoading in
            // place of the ring and icon. Any other value leaves the 32dp box empty but still
            // tappable.
            when (playState) {
                0 -> {
                    // This is drawn first, so the 32dp icon, as the later child, paints over the
                    // 26dp ring that the box centres.
                    ProgressIndicator(progress)
                    Image(
                        painter = painterResource(DrawableIds.ic_play_home_ing),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize()
                    )
                }

                1 -> {
                    ProgressIndicator(progress)
                    Image(
                        painter = painterResource(DrawableIds.ic_play_home_stop),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize()
                    )
                }

                2 -> {
                    RotateLoading(Modifier.fillMaxSize())
                }
            }
        }


        // 中间的文本信息
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = subInfo,
                color = Color.White.copy(alpha = 0.6f),
                fontWeight = FontWeight.Normal,
                fontSize = 11.sp
            )
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = name,
                color = Color.White,
                fontWeight = FontWeight.Normal,
                fontSize = 13.sp
            )
        }

        // When false, the regulate icon is left out entirely, and the text column's weight takes
        // up the freed 32dp.
        if (needRegulation) {
            // 后面的 regulate 图片
            Image(
                painter = painterResource(DrawableIds.ic_regulate),
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .clickable(onClick = onClickRegulation)
            )
        }


        // 后面的 close 图片
        Image(
            painter = painterResource(DrawableIds.ic_vip_close),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 8.dp, end = 12.dp)
                .size(32.dp)
                .clickable(onClick = onClickClose)
        )
    }
}

@Preview
@Composable
private fun BottomPlayerPreview() {
    BottomPlayer()
}


/**
 * Draws a faint full circle as a track. When progress is given, it draws a white arc over the
 * track, clockwise from twelve o'clock.
 */
@Composable
private fun ProgressIndicator(progress: Float?) {
    Canvas(Modifier.size(26.dp)) {
        val strokeWidth = 2.dp.toPx()
        // The 12dp radius plus half the 2dp stroke reaches 13dp, which is exactly half of the 26dp
        // canvas, so the ring fits without clipping.
        val radius = 12.dp.toPx()
        drawCircle(
            Color.White.copy(alpha = 0.24f),
            radius,
            style = Stroke(strokeWidth, cap = StrokeCap.Butt)
        )
        if (progress != null) {
            // A topLeft offset of half a stroke and a 24dp box put the arc's centre at 1 + 12 =
            // 13dp, matching drawCircle's default centre. For example, progress 0.25 gives a 90°
            // sweep that ends at three o'clock.
            drawArc(
                color = Color.White,
                startAngle = -90f,
                sweepAngle = 360 * progress,
                useCenter = false,
                topLeft = Offset(strokeWidth / 2, strokeWidth / 2),
                size = Size(radius * 2, radius * 2),
                style = Stroke(strokeWidth, cap = StrokeCap.Butt)
            )
        }
    }
}


@Composable
fun SoundScenePlayIndication(modifier: Modifier = Modifier, playing: Boolean) {
    val composition by rememberLottieComposition(spec = LottieCompositionSpec.Asset("lotties/sound_scene_play_ani.json"))
    val animatable = rememberLottieAnimatable()
    // The effect is keyed on both values, so it restarts when playing flips or when the
    // composition finishes loading. When playing turns false, the running animate call is
    // cancelled along with the effect, and animatable.progress stays on its last frame.
    LaunchedEffect(playing, composition) {
        if (playing) {
            // Resume looping from wherever the previous run stopped
            animatable.animate(
                composition = composition,
                iterations = LottieConstants.IterateForever,
                initialProgress = animatable.progress
            )
        }
    }
    // Progress is read through a lambda, so the frame shown follows the animatable and holds still
    // while no animation runs.
    LottieAnimation(
        composition = composition,
        progress = { animatable.progress },
        modifier = modifier
    )
}
