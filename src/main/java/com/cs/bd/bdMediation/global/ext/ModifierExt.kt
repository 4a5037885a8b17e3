/*
 * Compose Modifier extensions: a blur that picks the platform blur or the Cloudy library by API
 * level, a conditional that appends one of two modifier builders, click handlers that drop quick
 * repeat taps or show no ripple, an endless linear rotation, and a layout that shifts content by a
 * fraction of the parent's maximum size. The debounced click modifier wraps the lambda from
 * debounced, which keeps its last-click time in remembered state.
 */
package com.cs.bd.bdMediation.global.ext

import android.os.Build
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import com.skydoves.cloudy.cloudy

@Composable
fun Modifier.compatibleBlur(radius: Dp): Modifier {


    val density = LocalDensity.current
    // Cloudy takes a pixel radius, so the Dp value is rounded with the current density; for
    // example, 10.dp at density 2.0 gives 20.
    val radiusPx = density.run { radius.roundToPx() }
    // 根据系统版本选择模糊实现方式
    return then(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 及以上使用原生 Blur Modifier
            Modifier.blur(radius = radius)
        } else {
            // Android 12 以下使用 Cloudy 库的模糊
            Modifier.cloudy(radius = radiusPx)
        }
    )
}

/**
 * if（true，展示，不展示）
 */
@Composable
fun Modifier.conditional(
    condition: Boolean,
    ifFalse: (@Composable Modifier.() -> Modifier)? = null,
    ifTrue: @Composable Modifier.() -> Modifier
): Modifier {

    // If condition is false and ifFalse is null, the receiver comes back unchanged and nothing is
    // appended.
    return if (condition) {
        then(Modifier.ifTrue())
    } else if (ifFalse != null) {
        then(Modifier.ifFalse())
    } else {
        this
    }

}

@Composable
fun debounced(
    onClick: () -> Unit,
    debounceTime: Long = 300L // 默认 300ms
): () -> Unit {
    // 使用 remember 来保存上一次点击时间
    val lastClickTime = remember { mutableLongStateOf(0L) }

    return {
        val currentTime = System.currentTimeMillis()
        // A click passes only when strictly more than debounceTime ms have gone by; with 300 ms,
        // clicks at 1000 and 1200 let the second one drop (200 is not > 300).
        if (currentTime - lastClickTime.longValue > debounceTime) {
            onClick()
        }
        // The time is stored even for a dropped click, so taps that keep coming less than
        // debounceTime apart stay ignored until a longer gap.
        lastClickTime.longValue = currentTime
    }
}

/**
 * 防抖点击
 */
fun Modifier.debouncedClickable(
    enabled: Boolean = true,
    debounceTime: Long = 300L,
    onClick: () -> Unit
): Modifier = composed {

    // Inside composed, remember is tied to each element this modifier is applied to, so every
    // element keeps its own last-click time.
    val debouncedOnClick = debounced(onClick, debounceTime)

    debouncedOnClick.let {

        clickable(
            enabled = enabled,                              // 点击事件是否启用
            onClick = { debouncedOnClick() }                // 响应点击事件的回调
        )
    }
}


@Composable
fun Modifier.infiniteRotate(
    duration: Int = 1000
): Modifier {

    val infiniteTransition = rememberInfiniteTransition(label = "rotate")

    // The angle runs from 0 to 360 linearly over duration ms, then starts again at 0.
    val angle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = duration,
                easing = LinearEasing
            ),
        ),
        label = "angle"
    )

    return then(
        Modifier.graphicsLayer {
            rotationZ = angle
        }
    )
}

/**
 * 无水波纹点击
 */

fun Modifier.noRippleClickable(
    enabled: Boolean = true,
    onClick: () -> Unit,
): Modifier = composed {

    // The interaction source is remembered so it stays the same across recompositions; with
    // indication null, a press draws no feedback.
    val interactionSource = remember { MutableInteractionSource() }

    clickable(
        interactionSource = interactionSource,  // 点击时的交互源（用于状态更新和交互事件）
        indication = null,                      // 点击时的视觉反馈样式（此处为无反馈）
        enabled = enabled,                      // 点击事件是否启用
        onClick = { onClick() }                 // 响应点击事件的回调
    )
}

fun Modifier.offsetByPercent(
    percentageX: Float = 1f, percentageY: Float = 1f
) = this.then(Modifier.layout { measurable, constraints ->
    // 测量子组件
    val placeable = measurable.measure(constraints)

    // 根据父容器的实际宽高计算 offset
    val offsetX = constraints.maxWidth * percentageX  //整个的长度x轴
    // Offsets come from the parent's max constraints, not the child's size; maxWidth 400 with
    // percentageX 0.25 gives 100 px, and the defaults of 1f shift by a full width and height.
    val offsetY = constraints.maxHeight * percentageY //整个的长度y轴

    // 设置当前组件的位置
    layout(placeable.width, placeable.height) {
        // The reported size is the child's own, so the shift does not change the space taken;
        // placeRelative mirrors x in right-to-left layouts.
        placeable.placeRelative(offsetX.toInt(), offsetY.toInt())
    }
})
