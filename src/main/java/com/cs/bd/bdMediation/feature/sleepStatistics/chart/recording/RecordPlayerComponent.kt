/*
 * Draws one recording clip as a 40dp rounded row with a play or pause icon, the clip duration, a
 * progress track with a round thumb, and either a trailing spacer or a lock icon. Playback data
 * comes from the shared RecordingPlayingState. The row shows progress and the playing icon only
 * when that state's current id matches this clip's id. The collected subscription state decides
 * where taps go. Subscribers tap the icon to pass the clip to state.onClickPlay, while
 * non-subscribers can tap anywhere on the row to open the subscribe flow.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.chart.recording

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.DrawableIds
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeManager
import com.cs.bd.bdMediation.core.business.subscribe.route.SubscribeRoute
import com.cs.bd.bdMediation.feature.sleepStatistics.day.chart.RecordingPlayingState
import com.cs.bd.bdMediation.feature.sleepStatistics.model.RecordClip
import com.cs.bd.bdMediation.global.ext.conditional
import com.cs.bd.bdMediation.global.ext.noRippleClickable
import com.cs.bd.bdMediation.global.utils.TimeUtils
import com.cs.bd.bdMediation.global.widgets.CustomLinearProgressIndicator
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF
import com.cs.bd.bdMediation.ui.theme.Color_FFB6C2FF
import kotlinx.coroutines.launch

/**
 * Renders with the default state and clip, so no clip is marked as current.
 */
@Preview
@Composable
private fun Preview() {
    RecordPlayerComponent()
}

@Composable
fun RecordPlayerComponent(
    modifier: Modifier = Modifier,
    state: RecordingPlayingState = RecordingPlayingState(),
    recordClip: RecordClip = RecordClip(),
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Collecting as state recomposes the row when purchase state changes, which moves the click
    // handling between the row and the icon.
    val isSubscribed by SubscribeManager.purchaseState.collectAsState()
    // Every non-matching row falls back to zero progress, the play icon, a 0.2-alpha background
    // and a faded track.
    val isCurrent: Boolean = state.currentPlayingRecordId == recordClip.id
    // 当前正在播放的录音进度 0-1
    val progress = if (isCurrent) state.recordPlayProgress else 0f
    val isPlaying = isCurrent && state.recordingPlaying
    // 播放背景色
    val recordPlayBackground = if (isCurrent) {
        Color_FF4F6CFF
    } else {
        Color_FF4F6CFF.copy(alpha = 0.2f)
    }
    val cirRadius = 5.5.dp
    Row(
        modifier
            .height(40.dp)
            .background(recordPlayBackground, RoundedCornerShape(20))
            .conditional(!isSubscribed) {
                // This whole-row click exists only for non-subscribers. The launch runs in the
                // composable's remembered scope, so it is cancelled if the row leaves composition.
                Modifier.noRippleClickable {
                    coroutineScope.launch {
                        SubscribeRoute.launchSubscribe(context, "7")
                    }
                }
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Image(
            painter = painterResource(if (isPlaying) DrawableIds.ic_record_pause else DrawableIds.ic_record_play),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 8.dp)
                .size(24.dp)
                .conditional(isSubscribed) {
                    // This click is attached only for subscribers, so the row click and the icon
                    // click are never active at the same time.
                    Modifier.noRippleClickable {
                        state.onClickPlay.invoke(recordClip)
                    }
                }
        )

        Text(
            text = TimeUtils.formatMsToDurationStr(recordClip.duration.toMillis()),
            modifier = Modifier.padding(start = 6.dp),
            color = Color.White.copy(0.8f),
            fontSize = 10.sp,
        )

        Box(
            modifier = Modifier
                .padding(start = 4.5.dp)
                .weight(1f),
            contentAlignment = Alignment.TopStart,
        ) {
            val trackColor = when (isCurrent) {
                true -> Color_FFB6C2FF
                false -> Color_FFB6C2FF.copy(alpha = 0.5f)
            }
            // The horizontal padding of one thumb radius on each side makes the track ends line up
            // with the thumb's leftmost and rightmost centre positions.
            CustomLinearProgressIndicator(
                progress = progress,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = cirRadius)
                    .height(3.dp)
                    .align(Alignment.Center),
                color = Color.White,
                backgroundColor = trackColor,
                strokeCap = StrokeCap.Round,
            )

            // The thumb is drawn only for the current clip, so other rows show a bare track.
            if (isCurrent) {
                Canvas(modifier = Modifier
                    .fillMaxWidth()
                    .height(cirRadius * 2)
                    .align(Alignment.CenterStart)) {
                    val offset = cirRadius.toPx()
                    // The centre x maps progress from 0 to 1 onto the range from offset to width
                    // minus offset. For example, with width 200px and offset 11px, progress 0.5
                    // gives (200 - 22) * 0.5 + 11 = 100. At 0 or 1 the circle stays fully inside
                    // the canvas.
                    drawCircle(
                        Color.White,
                        offset,
                        center = Offset((size.width - offset * 2) * progress + offset, size.height / 2),
                    )
                }
            }
        }

        // Subscribers get a plain trailing gap, and everyone else sees the small lock icon in that
        // slot.
        if (isSubscribed) {
            Spacer(Modifier.width(12.5.dp))
        } else {
            Image(painter = painterResource(DrawableIds.ic_sleep_lock_small),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 4.5.dp, end = 10.dp)
                    .size(24.dp))
        }
    }
}
