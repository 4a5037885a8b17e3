/*
 * Shows a bottom sheet for setting a playback sleep timer. A dimmed backdrop fades in with the
 * sheet, which holds a cancel action, an OK action and two snapping wheel pickers for hours and
 * minutes. When a timer is already running, it also shows a chip with the countdown and a button
 * to clear it. Each Picker reports the row under the highlight band back to PlayTimer, which keeps
 * the hour value and the minute row as state and turns them into a minute total only when OK is
 * pressed. Cancel, OK and touching a picker each post a play_timeset_c000 statistic tagged with
 * the entrance and a tab category, and the caller keeps control of show because onDismiss only
 * reports the outcome.
 */
package com.cs.bd.bdMediation.feature.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.DrawableIds
import app.resources.StringResources
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.global.ext.noRippleClickable
import com.cs.bd.bdMediation.global.utils.TimeUtils
import com.cs.bd.bdMediation.global.widgets.PullUpDialog
import com.cs.bd.bdMediation.ui.theme.Color_FF313131
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Renders over the full screen with the sheet pinned to the bottom. onDismiss receives (false, 0)
 * from cancel and (true, total minutes) from OK. remainTimeSeconds only decides the tab category
 * and whether the countdown chip appears, and onClickCancelTimer is handed straight to that chip.
 */
@Composable
fun PlayTimer(
    entrance: String? = "",
    show: Boolean,
    remainTimeSeconds: Int = 0, //剩余播放时长(秒)
    onClickCancelTimer: () -> Unit = { },
    onDismiss: (isSetTimer:Boolean, minutes: Int) -> Unit,
) {
    // Sent with every statistic here: "2" while a timer is still counting down, "1" when none is
    // set, as in the preview where the default 0 gives "1".
    val tabCategory = if (remainTimeSeconds > 0) "2" else "1"
    // Thirteen hours, 0 to 12. Each entry equals its index, so the hour picker's row and the hour
    // value are the same number, and selectedHour starts at 0 to match the picker's first row.
    val hourList = (0..12).toList()
    var selectedHour by remember { mutableIntStateOf(0) }

    // with zero hours the shortest selectable duration is 5 minutes
    val minuteList by remember {
        // Recomputed whenever selectedHour changes: hour 0 yields 11 entries (5, 10 … 55), and
        // every other hour yields 12 entries (0, 5 … 55).
        derivedStateOf {
            if (selectedHour == 0) {
                (5..55 step 5).toList()
            } else {
                (0..55 step 5).toList()
            }
        }
    }
    // The minute picker's row. The minute is read from minuteList when OK is pressed, since the list
    // shifts by one item when the hour turns to or from 0 while the picker keeps its row.
    var selectedMinuteIndex by remember { mutableIntStateOf(0) }

    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        AnimatedVisibility(
            show,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.4f))
            )
        }

        // The labels are rebuilt from the lists on each recomposition, with numbers padded to two
        // characters by a leading space, so 5 shows as " 5 h" or " 5 min" and 12 as "12 h",
        // keeping the columns aligned.
        PullUpDialog(show = show) {
            val hourItems = hourList.map { "${it.toString().padStart(2)} h" }
            val minuteItems = minuteList.map { "${it.toString().padStart(2)} min" }
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(356.dp)
                    .background(Color(0xFF1A1A1A)),
                contentAlignment = Alignment.TopStart,
            ) {
                // Cancel posts the statistic with module "3" and reports that no timer was set; it
                // does not read either picker.
                Text(
                    text = stringResource(StringResources.sl_playpage_timer_cancel),
                    modifier = Modifier
                        .padding(start = 16.dp, top = 20.dp)
                        .noRippleClickable {
                            Mediation104Statistic.post104("play_timeset_c000", entrance = entrance, tabCategory = tabCategory, tabMoudule = "3")
                            onDismiss(false, 0)
                        },
                    fontSize = 18.sp,
                    color = Color.White,
                    fontWeight = FontWeight.Normal,
                )
                Column (
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .align(Alignment.TopCenter),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ){
                    Text(
                        text = stringResource(StringResources.sl_playpage_timer_name),
                        fontSize = 18.sp,
                        color = Color.White,
                        fontWeight = FontWeight.Normal,
                    )
                    // Adds the countdown chip only when remainTimeSeconds is positive; otherwise
                    // the title stands alone.
                    SecondsRemain(remainTimeSeconds, onClickCancelTimer)
                }
                // OK combines the two picker states. For example, with hour 1 and the minute
                // picker on row 2 the total is 70, and scrolling the hour to 0 leaves row 2, which
                // now reads 15. A row past the shorter list's end, such as row 11 when only 11
                // entries exist, falls back through getOrElse to the last entry, 55.
                Text(
                    text = stringResource(StringResources.sl_playpage_timer_ok),
                    modifier = Modifier
                        .padding(top = 20.dp, end = 16.dp)
                        .align(Alignment.TopEnd)
                        .noRippleClickable {
                            // Total minutes, for example 1 h and 30 min gives 90. The top value is
                            // 12 * 60 + 55 = 775. With 0 hours the minute list has no 0, so the
                            // total is at least 5.
                            val totalMinutes = selectedHour * 60 + minuteList.getOrElse(selectedMinuteIndex) { minuteList.last() }
                            // The statistic carries the same total that onDismiss receives, as a
                            // string, under module "2".
                            Mediation104Statistic.post104("play_timeset_c000", entrance = entrance, tabCategory = tabCategory, tabMoudule = "2", moduleOperation = totalMinutes.toString())
                            onDismiss(true, totalMinutes)
                        },
                    fontSize = 18.sp,
                    color = Color_FF4F6CFF,
                    fontWeight = FontWeight.Normal,
                )
                // The picker area is 200dp tall and each picker pads 80dp above and below, leaving
                // one 40dp row in the middle (80 + 40 + 80 = 200). The Spacer drawn there is the
                // highlight band, and it lines up with each picker's first visible item.
                Box(
                    modifier = Modifier
                        .padding(top = 104.dp)
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .height(200.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Spacer(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .fillMaxWidth()
                            .height(40.dp)
                            .clip(RoundedCornerShape(100.dp))
                            .background(Color_FF313131)
                    )
                    Row(
                        Modifier
                            .fillMaxSize(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The hour picker stores the value at its row, which in turn switches
                        // minuteList; the minute picker below stores only the row index.
                        Picker(
                            entrance = entrance,
                            tabCategory = tabCategory,
                            modifier = Modifier.fillMaxHeight(),
                            onSelect = { selectedHour = hourList[it] },
                            strList = hourItems,
                        )
                        Picker(
                            entrance = entrance,
                            tabCategory = tabCategory,
                            modifier = Modifier.fillMaxHeight(),
                            onSelect = { selectedMinuteIndex = it },
                            strList = minuteItems
                        )
                    }

                }

            }
        }
    }
}
/**
 * A wheel column of fixed 40dp rows that snaps to rows when flung. The row resting just after the
 * top padding counts as selected: it is drawn in full white and its index is pushed to onSelect
 * each time it changes. Selection is by index, so the caller maps it to a value.
 */
@Composable
private fun Picker(
    entrance: String?,
    tabCategory: String?,
    modifier: Modifier = Modifier,
    onSelect: (Int) -> Unit,
    strList: List<String>,
) {
    val lazyListState = rememberLazyListState()
    val flingBehavior = rememberSnapFlingBehavior(lazyListState)
    // the first visible item is the selected one
    LaunchedEffect(Unit) {
        // Started once for the picker's lifetime. snapshotFlow re-reads firstVisibleItemIndex as
        // scrolling changes it, and distinctUntilChanged drops repeats, so onSelect fires on each
        // row change plus once at start with row 0. Because the key is Unit, the onSelect from the
        // first composition is the one called.
        snapshotFlow { lazyListState.firstVisibleItemIndex }
            .distinctUntilChanged()
            .collect { onSelect(it) }
    }
    LazyColumn(
        modifier = modifier
            .pointerInput(Unit) {
                // The block posts one statistic with module "1" when it starts and reads no
                // pointer events itself.
                Mediation104Statistic.post104("play_timeset_c000", entrance = entrance, tabCategory = tabCategory, tabMoudule = "1")

            },
        state = lazyListState,
        contentPadding = PaddingValues(vertical = 80.dp),
        flingBehavior = flingBehavior,
    ) {
        // Row styling follows firstVisibleItemIndex, so the bright row moves during scrolling as
        // soon as another row reaches the band.
        itemsIndexed(items = strList) { index, it ->
            Text(
                text = it,
                modifier = Modifier
                    .size(width = 120.dp, height = 40.dp)
                    .wrapContentSize(Alignment.Center),
                fontSize = 20.sp,
                fontWeight = FontWeight.Normal,
                color = if (index == lazyListState.firstVisibleItemIndex) {
                    Color.White
                } else {
                    Color.White.copy(alpha = 0.2f)
                }
            )
        }
    }
}
/**
 * Countdown chip for a running timer: the timing icon, the remaining time from getCountDownText,
 * and a delete icon whose click calls onClickCancelTimer. Nothing is drawn for zero or negative
 * seconds, and the 8dp spacer separates the chip from the title above.
 */
@Composable
private fun SecondsRemain(
    remainTimeSeconds: Int,
    onClickCancelTimer: () -> Unit
) {
    if (remainTimeSeconds > 0) {
        Spacer(modifier = Modifier.height(8.dp))

        Row(
            modifier = Modifier
                .height(32.dp)
                .clip(RoundedCornerShape(18.dp))
                .background(Color.White.copy(alpha = 0.1f))
                .padding(horizontal = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Image(
                painter = painterResource(DrawableIds.icon_timing),
                null,
                Modifier.size(20.dp)
            )
            val countDownText = getCountDownText(remainTimeSeconds)
            Text(
                countDownText, Modifier.padding(horizontal = 4.dp),
                fontSize = 16.sp,
                color = Color.White,
                fontWeight = FontWeight.Normal,
            )
             Image(
                painter = painterResource(DrawableIds.ic_sleep_delete),
                null,
                Modifier
                    .size(20.dp)
                    .clickable(onClick = { onClickCancelTimer() }),
            )


        }

    }
}

/**
 * Previews the sheet open with no running timer, so the countdown chip is absent and both pickers
 * start at row 0.
 */
@Composable
@Preview
private fun TimerPreview() {
    PlayTimer(show = true,) { _, _ -> }
}
/**
 * Builds the label from the first three parts that TimeUtils.formatMilliseconds returns, each
 * padded on the left with spaces to two characters and joined by colons. A one-character part such
 * as 7 becomes " 7", not "07". Because seconds * 1000L is computed as a Long, large second counts
 * do not overflow Int before the call.
 */
private fun getCountDownText(seconds: Int): String {
    val countDownText = TimeUtils
        .formatMilliseconds(seconds * 1000L)
        .take(3)
        .joinToString(":") {
            it.toString().padStart(2)
        }
    return countDownText

}
