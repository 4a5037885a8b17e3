package com.cs.bd.bdMediation.global.widgets

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Velocity
import kotlin.math.abs
import kotlin.math.sign

/** Pull distance (px) at which each further drag pixel moves the content by half a pixel. */
private const val PARABOLA_P = 200f

/**
 * Easing for [overScrollVertical]: dragging further out meets more resistance (the offset grows
 * about as the square root of the drag); dragging back moves one to one.
 */
fun parabolaScrollEasing(currentOffset: Float, newOffset: Float): Float {
    if (currentOffset != 0f && sign(currentOffset) != sign(newOffset)) return currentOffset + newOffset
    return currentOffset + newOffset * PARABOLA_P / (PARABOLA_P + abs(currentOffset))
}

/**
 * Lets a vertically scrolling child be dragged past its ends: the drag its scrolling leaves over
 * moves the content by [scrollEasing], and on release it springs back ([springStiff],
 * [springDamp]). With [nestedScrollToParent] the parent is offered that leftover first.
 */
fun Modifier.overScrollVertical(
    nestedScrollToParent: Boolean = true,
    scrollEasing: ((currentOffset: Float, newOffset: Float) -> Float)? = null,
    springStiff: Float = 200f,
    springDamp: Float = 1f,
): Modifier = composed {
    var offset by remember { mutableFloatStateOf(0f) }
    val easing by rememberUpdatedState(scrollEasing)
    val dispatcher = remember { NestedScrollDispatcher() }
    val connection = remember(nestedScrollToParent, springStiff, springDamp) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                val cur = offset
                // While pulled out, scrolling back first takes the pull back.
                if (cur == 0f || available.y == 0f || sign(available.y) == sign(cur)) return Offset.Zero
                val next = if (abs(available.y) >= abs(cur)) 0f else cur + available.y
                offset = next
                return Offset(0f, next - cur)
            }

            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                val parent = if (nestedScrollToParent) dispatcher.dispatchPostScroll(consumed, available, source) else Offset.Zero
                val left = available.y - parent.y
                if (left == 0f || source != NestedScrollSource.UserInput) return parent
                offset = easing?.invoke(offset, left) ?: (offset + left)
                return Offset(0f, available.y)
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                if (offset == 0f) return Velocity.Zero
                animate(offset, 0f, available.y, spring(springDamp, springStiff)) { value, _ -> offset = value }
                return available
            }

            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                if (offset != 0f) {
                    animate(offset, 0f, 0f, spring(springDamp, springStiff)) { value, _ -> offset = value }
                }
                return Velocity.Zero
            }
        }
    }
    this
        .clipToBounds()
        .nestedScroll(connection, dispatcher)
        .graphicsLayer { translationY = offset }
}
