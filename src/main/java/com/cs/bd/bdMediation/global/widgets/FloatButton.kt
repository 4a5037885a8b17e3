/*
 * Draws a round floating button that the user can drag anywhere inside a full-size box and that
 * slides to the left or right edge when the drag ends. Two remembered float states hold the pixel
 * offset: drags add to both x and y, and ending or cancelling a drag resets only x. The drawn
 * horizontal position follows x through a stiff spring animation, while y is applied directly. A
 * tap calls onClick, and isExpand chooses the icon.
 */
package com.cs.bd.bdMediation.global.widgets

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Build
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import com.cs.bd.bdMediation.global.widgets.autoSizeText.roundToPx

@Composable
fun FloatButton(
    isExpand: Boolean = false,
    attachScreenLeft: Boolean = true,
    onClick: () -> Unit,
){
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize()
    ) {
        val configuration = LocalConfiguration.current
        val margin = 10.dp
        val density = LocalDensity.current
        val size = 60.dp
        val shape = RoundedCornerShape(50)

        // 使用 remember 定义状态变量
        val x = remember {
            // The starting x is only computed on first composition because remember has no keys.
            // Later changes to attachScreenLeft do not move the button. For the right side on a
            // 360dp screen, 360 - 20 - 60 gives 280dp, converted to pixels.
            mutableFloatStateOf(
                if (!attachScreenLeft) {
                    // 屏幕右边
                    density.roundToPx(configuration.screenWidthDp.dp - margin * 2 - size).toFloat()
                } else {
                    // 屏幕左边
                    density.roundToPx(margin).toFloat()
                }
            )
        }

        // The offset reads this animated value, not x, so drag updates also pass through the
        // spring. The high stiffness keeps the lag short.
        val goToSideX: Float by animateFloatAsState(
            targetValue = x.floatValue,
            animationSpec = spring(
                stiffness = 10000f,
            ), label = "goToSideX"
        )

        val y = remember {
            // The button starts 120dp above the bottom of the screen height, for example 680dp on
            // an 800dp screen.
            mutableFloatStateOf(
                density.roundToPx(configuration.screenHeightDp.dp - 120.dp).toFloat()
            )
        }
        /**
         * 拖动结束吸边
         */
        val goToSide = {
            x.floatValue = if (x.floatValue < density.roundToPx(maxWidth - size) / 2f) {
                // 从左侧出，停留在左侧
                0f
            } else {
                // 右侧出，停留在右侧
                density.roundToPx(maxWidth - size - margin * 2).toFloat()
            }
        }

        // Padding comes before offset, so the margin is added to every position. On drag end,
        // goToSide compares x with half of (maxWidth - size). With a maxWidth of 360dp that
        // threshold is 150dp. The button then snaps to 0 or to 280dp.
        val modifier = Modifier.padding(margin)
            .size(size)
            .offset { IntOffset(goToSideX.roundToInt(), y.floatValue.roundToInt()) }
            .pointerInput(Unit) { // 拖动
                // pointerInput is keyed on Unit, so the gesture detector keeps its first lambdas.
                // They stay correct because they only use the remembered state objects.
                detectDragGestures(
                    onDragEnd = goToSide,
                    onDragCancel = goToSide,
                    onDrag = { _, dragAmount ->
                        x.floatValue += dragAmount.x
                        y.floatValue += dragAmount.y
                    }
                )
            }
            .shadow(elevation = 5.dp, shape = shape)
            .clip(shape)
            .background(color = Color(0x4F4F4F66))
            .clickable(onClick = { onClick() }
            )

        // The layers stack from bottom to top: a translucent circle, a grey circle inset by 3dp, a
        // white circle inset by 6dp, then the icon.
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center,
        ) {
            Box(
                modifier = Modifier.padding(3.dp)
                    .fillMaxSize()
                    .background(color = Color(0xFFD9D9D9), shape = shape)
            )
            Box(
                modifier = Modifier.padding(6.dp)
                    .fillMaxSize()
                    .background(color = Color.White, shape = shape)
            )
            // Shows Close while isExpand is true and Build otherwise. The content description is
            // empty.
            Icon(
                imageVector = if(isExpand) Icons.Outlined.Close else Icons.Outlined.Build, contentDescription = ""
            )
        }
    }
}
