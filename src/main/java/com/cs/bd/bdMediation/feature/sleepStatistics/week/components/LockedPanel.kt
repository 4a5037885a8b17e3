/*
 * Shows a blurred demo of week or month sleep statistics that scrolls slowly on its own, with an
 * unlock mask drawn over it. LockedPanel measures the viewport and the full scrolled content, and
 * a launched effect scrolls by the difference between the two. The same modifier chain clears a
 * flag through pointer input, and the effect checks that flag once, after its delay.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.week.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.ScrollState
import app.resources.DrawableIds
import app.resources.StringResources
import com.cs.bd.bdMediation.feature.sleepStatistics.components.UnlockStatMask
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepMonthData
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepPeriodData
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepWeekData
import kotlinx.coroutines.delay
import androidx.compose.material3.Text

@Composable
fun LockedPanel(sleepPeriodData: SleepPeriodData) {
    // Both heights are in pixels and stay 0 until the first layout reports them.
    var containerHeight by remember { mutableStateOf(0) }
    var contentHeight by remember { mutableStateOf(0) }
    var shouldScroll by remember { mutableStateOf(true) }
    // Keyed on sleepPeriodData, so switching to other data starts a fresh scroll position at 0,
    // while the position still survives configuration changes.
    val scrollState = rememberSaveable(sleepPeriodData, saver = ScrollState.Saver) { ScrollState(0) }
    // Slowly scrolls the blurred preview to its end unless the user has touched it
    LaunchedEffect(Unit) {
        // The delay gives layout time to fill both heights. Without it, the distance would come
        // from the initial zeros.
        delay(1000)
        if (shouldScroll) {
            // Example: content 3000 px inside an 800 px container scrolls 2200 px over 30 s, about
            // 73 px per second. If the content fits, the distance is zero or negative and the
            // position stays clamped at 0.
            scrollState.animateScrollBy(
                (contentHeight - containerHeight).toFloat(),
                animationSpec = tween(30_000, easing = LinearEasing)
            )
        }
    }

    // Picks the demo artwork that matches the period type.
    val demoMonth = when (sleepPeriodData) {
        is SleepMonthData -> DrawableIds.demo_month
        is SleepWeekData -> DrawableIds.demo_week
    }
    Box(Modifier.fillMaxSize(), Alignment.TopStart) {
        Box(
            Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // Clearing this flag makes the effect skip the scroll if the block runs before
                    // the delay ends.
                    shouldScroll = false
                }
                .onSizeChanged {
                    // This sits before verticalScroll, so it receives the visible viewport height.
                    containerHeight = it.height
                }
                .verticalScroll(scrollState)
                .onSizeChanged {
                    // This sits after verticalScroll, so it receives the unbounded content height
                    // used as the scroll extent.
                    contentHeight = it.height
                }
                .blur(8.dp),
            Alignment.TopStart
        ) {
            // Drawn first and aligned to the bottom of the scrolled content, so the column paints
            // over it.
            Image(
                painterResource(DrawableIds.image_49),
                null,
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
            )
            Column(
                Modifier.padding(horizontal = 16.dp),
                Arrangement.Top,
                Alignment.Start
            ) {
                Image(
                    painterResource(demoMonth),
                    null,
                    Modifier
                        .fillMaxWidth()
                        .aspectRatio(0.20980495f)
                )
                // The vertical padding adds 292 dp of scroll length below the image.
                Text(
                    stringResource(StringResources.sleep_statis_bottom),
                    Modifier
                        .padding(top = 105.dp, bottom = 187.dp)
                        .align(Alignment.CenterHorizontally),
                    color = Color.White.copy(alpha = 0.5f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Thin
                )
            }
        }
        // This is a sibling of the scroller, so it sits unblurred on top. The week and month types
        // pass different position strings.
        UnlockStatMask(
            Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            position = when (sleepPeriodData) {
                is SleepWeekData -> "2"
                is SleepMonthData -> "3"
            }
        )
    }
}
