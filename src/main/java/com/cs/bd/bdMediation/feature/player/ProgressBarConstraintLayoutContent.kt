/*
 * Composes the content of a constraint-layout seek bar: a current-time label, a bar holding a
 * linear progress indicator with a draggable circular thumb, and a duration label. The caller
 * supplies the layout scope, the tracker and composition-source refs, and the shared start/end
 * states and channel. Each time it composes, the function marks the tracker, resets the scope and
 * rebuilds the references. It then registers a side effect that hands the scope, the states and
 * the channel to ProgressBarSideEffect. The thumb's horizontal offset comes from actualWidthPx
 * times progress, and the drag callbacks are forwarded through the draggable modifier.
 */
package com.cs.bd.bdMediation.feature.player

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.node.Ref
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.cs.bd.bdMediation.global.widgets.CustomLinearProgressIndicator

import kotlinx.coroutines.channels.Channel

@Composable
internal fun ProgressBarConstraintLayoutContent(
    contentTracker: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    channel: Channel<Unit>,
    start: MutableState<Float>,
    end: MutableState<Float>,
    currentTime: String,
    seekBarWidthDp: Dp,
    duration: String,
    progress: Float,
    actualWidthPx: Int,
    draggableState: DraggableState,
    radius: Float,
    onDragStart: () -> Unit,
    onDragStop: () -> Unit,
) {
    // Assigns the tracker each time this content composes. The value is always Unit, so whether
    // this counts as a change depends on the policy the caller created the state with.
    contentTracker.value = Unit
    // Only a source still at Unknown is promoted to Content, so a value already set elsewhere is
    // kept.
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }
    // Resets the scope before createRefs runs, so this pass builds its references and constraints
    // anew.
    scope.reset()
    with(scope) {
        // These are the label before the bar, the bar itself and the label after it; both labels
        // are positioned relative to barRef.
        val (startRef, barRef, endRef) = createRefs()
        Text(
            text = currentTime,
            modifier = Modifier.constrainAs(
                startRef,
                remember(barRef) { ProgressBarStartLabelConstraint(barRef) },
            ),
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
        )

        // The bar takes the explicit seekBarWidthDp and is centered, and the labels attach to its
        // edges.
        Box(
            modifier = Modifier
                .width(seekBarWidthDp)
                .constrainAs(barRef, ProgressBarBarConstraint()),
            contentAlignment = Alignment.TopStart,
        ) {
            // 9.dp is half of the 18.dp thumb, so at zero offset the thumb's center sits on the
            // track's start.
            CustomLinearProgressIndicator(
                progress = progress,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 9.dp)
                    .height(4.dp)
                    .align(Alignment.Center),
                color = Color.White,
                trackColor = Color.White.copy(alpha = 0.2f),
                strokeCap = StrokeCap.Round,
            )
            // The thumb is anchored at CenterStart and moved right by the computed pixel offset.
            Canvas(
                modifier = Modifier
                    .size(18.dp)
                    .align(Alignment.CenterStart)
                    .offset(
                        remember(actualWidthPx, progress) {
                            // Recomputed only when the width or progress changes; for example, 300
                            // px at progress 0.5 shifts the thumb 150 px.
                            ProgressBarOffset(actualWidthPx, progress)
                        },
                    )
                    .draggable(
                        state = draggableState,
                        orientation = Orientation.Horizontal,
                        onDragStarted = remember(onDragStart) {
                            // Remembered per callback so that draggable receives the same lambda
                            // until onDragStart changes.
                            ProgressBarDragStart(onDragStart)
                        },
                        onDragStopped = remember(onDragStop) {
                            // Rebuilt only when onDragStop changes, as with the start adapter.
                            ProgressBarDragStop(onDragStop)
                        },
                    ),
                onDraw = remember(radius) {
                    // The draw block is rebuilt only when the radius changes.
                    ProgressBarCircle(radius)
                },
            )
        }

        Text(
            text = duration,
            modifier = Modifier.constrainAs(
                endRef,
                remember(barRef) { ProgressBarEndLabelConstraint(barRef) },
            ),
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
        )

        // The effect lambda is keyed only on the scope and the channel, so start and end are
        // captured when it is first created.
        SideEffect(
            remember(this, channel) {
                ProgressBarSideEffect(
                    this,
                    start,
                    end,
                    channel,
                )
            },
        )
    }
}
