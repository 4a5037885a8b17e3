/*
 * Builds an alarm setting sheet in Compose: a three-column wheel for hour, minute and AM/PM, plus
 * rows for ringtone, vibration and snooze reminder. AlarmSettingSheet hosts its own NavHost, whose
 * start screen RootSheet reads state from AlarmSettingViewModel and can navigate to the reminder
 * and ringtone screens. Each wheel reports its top visible index through onSelect.
 * RootSheetContent combines those indexes into a 24-hour time and passes it up through
 * onTimeChange into RootSheet's hourState and minuteState, which go to viewModel.onSave. When the
 * view model emits PopBack, the sheet calls the caller's onSave callback.
 */
package com.cs.bd.bdMediation.feature.sleep.alarm

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.cs.bd.bdMediation.feature.route.NavControllerHelper
import com.cs.bd.bdMediation.feature.sleep.SleepSettingTopBar
import com.cs.bd.bdMediation.global.ext.noRippleClickable
import com.cs.bd.bdMediation.global.widgets.SwitchButton
import com.cs.bd.bdMediation.ui.theme.Color_FFD8D8D8
import app.resources.StringResources
import app.resources.DrawableIds
import java.time.Duration
import java.time.LocalTime

/**
 * Hour wheel values on a 12-hour face, so each index equals its value; 12 o'clock shows as "00".
 */
private val hourList = (0..11).toList()

/**
 * Minute wheel values; index and minute are the same number.
 */
private val minList = (0..59).toList()

/**
 * Height of one wheel row in dp, shared by the wheel height, its padding and each item, so a
 * snapped row lines up with the middle slot.
 */
const val alarmPickerItemHeightDp = 44

/**
 * Index 0 is AM and 1 is PM; RootSheetContent multiplies the index by 12 and adds it to the hour.
 */
private val termList = listOf("AM", "PM")


var alarmSheetEntrance = "1"

/**
 * Wheel picker in which the selected item is firstVisibleItemIndex. Vertical padding of
 * visibleItemCnt / 2 rows lets the first and last items reach the middle slot; with the default 3
 * rows the wheel is 132dp tall and padded 44dp top and bottom. The lint suppression covers reading
 * firstVisibleItemIndex during composition, which recomposes on each index change.
 */
@SuppressLint("FrequentlyChangedStateReadInComposition")
@Composable
fun AlarmPicker(
    modifier: Modifier = Modifier,
    onSelect: (Int) -> Unit,
    strList: List<String>,
    visibleItemCnt: Int = 3,
    initIndex: Int = 0,
    textAlign: TextAlign = TextAlign.Center
) {
    // initIndex is only used when the state is first created; a later change to initIndex does not
    // scroll the list.
    val lazyListState = rememberLazyListState(initIndex)
    // Snapping makes a fling end with a whole row aligned, so the top visible index is a clean
    // selection.
    val snapFlingBehavior = rememberSnapFlingBehavior(lazyListState)

    // Reading the index here recomposes the picker whenever it changes, which restarts the effect
    // below with the new key.
    val firstItemIdx = lazyListState.firstVisibleItemIndex
    // Runs once on entering composition, reporting initIndex, and again after each index change,
    // so callers learn the starting value without a scroll.
    LaunchedEffect(firstItemIdx) {
        onSelect.invoke(lazyListState.firstVisibleItemIndex)
    }

    LazyColumn(
        modifier = modifier
            .height(visibleItemCnt * alarmPickerItemHeightDp.dp)
            .pointerInput(Unit) {
                // Follows each touch gesture on the picker until the pointer is released
                awaitEachGesture {
                    awaitFirstDown(requireUnconsumed = false)
                    waitForUpOrCancellation()
                }
            },
        state = lazyListState,
        contentPadding = PaddingValues(0.dp, (visibleItemCnt / 2 * alarmPickerItemHeightDp).dp),
        flingBehavior = snapFlingBehavior
    ) {
        // The row at firstVisibleItemIndex, which sits in the middle slot, is drawn fully white;
        // the others are drawn at 30% alpha.
        itemsIndexed(strList) { index, str ->
            Text(
                text = str,
                modifier = Modifier.fillMaxWidth().height(alarmPickerItemHeightDp.dp).wrapContentHeight(),
                color = if (index == lazyListState.firstVisibleItemIndex) Color.White else Color.White.copy(alpha = 0.3f),
                textAlign = textAlign
            )
        }
    }
}


/**
 * Every screen shares one remembered navController that belongs to this sheet. The caller's onSave
 * becomes RootSheet's onDismiss, and needSwitchAlarm reaches only the root screen.
 */
@Composable
fun AlarmSettingSheet(
    modifier: Modifier = Modifier,
    onSave: () -> Unit,
    needSwitchAlarm:Boolean = false
) {
    // This controller is separate from any outer navigation; its back stack lives only while this
    // composable stays in composition.
    val navController = rememberNavController()
    NavHost(
        navController = navController,
        startDestination = AlarmSettingRoute,
        modifier = modifier,
    ) {
        composable<AlarmSettingRoute> { backStackEntry ->
            RootSheet(navController = navController, needSwitchAlarm = needSwitchAlarm, onDismiss = onSave)
        }

        composable<ReminderRoute> { backStackEntry ->
            ReminderSheet(navController)
        }

        composable<RingtonePage> { backStackEntry ->
            RingtonePage(navController)
        }
    }
}

/**
 * Hairline separator of 0.5dp at 10% black, drawn between the setting rows.
 */
@Composable
private fun DivideLine() {
    Spacer(
        Modifier
            .fillMaxWidth()
            .height(0.5.dp)
            .background(color = Color.Black.copy(alpha = 0.1f))
    )
}

/**
 * RootSheetContent is a ColumnScope extension, so the preview wraps it in a Column and relies on
 * its default no-op callbacks.
 */
@Preview
@Composable
private fun RootPreview() {
    Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
        RootSheetContent(state = AlarmSettingState())
    }
}

/**
 * Holds the time picked on the wheels locally and sends it to the view model only when a save
 * control is tapped.
 */
@Composable
internal fun RootSheet(
    navController: NavController,
    needSwitchAlarm:Boolean = false,
    viewModel: AlarmSettingViewModel = hiltViewModel(),
    onDismiss: () -> Unit
) {
    val state by viewModel.states.collectAsState()
    val effects = viewModel.effects
    // Seeded from the state at first composition only. Later state changes do not reset these
    // values, and the wheels overwrite them through onTimeChange as soon as they compose.
    var hourState by remember { mutableIntStateOf(state.hour) }
    var minuteState by remember { mutableIntStateOf(state.minute) }
    // Collects until RootSheet leaves composition. PopBack calls onDismiss, which is the sheet's
    // onSave.
    LaunchedEffect(effects) {
        effects.collect { res ->
            when (res) {
                PopBack -> {
                    onDismiss()
                }


                else -> {}
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The top bar's save passes true as the third argument, while the bottom button leaves it
        // out.
        SleepSettingTopBar(
            onSave = { viewModel.onSave(hourState, minuteState, true) },
            onSwitch = viewModel::onSwitchAlarm,
            needSwitch = needSwitchAlarm,
            checked = state.alarmOn
        )

        RootSheetContent(
            state = state,
            onClickReminder = {
                NavControllerHelper.toDestination(navController, ReminderRoute)
            },
            onClickRingtone = { NavControllerHelper.toDestination(navController, RingtonePage) },
            onSwitchVibration = { viewModel.onSwitchVibration() },
            onTimeChange = { hour, minute ->
                hourState = hour
                minuteState = minute
            }
        )

        // The bottom save button is shown only when needSwitchAlarm is set; otherwise a 38dp
        // spacer keeps the bottom margin.
        if(needSwitchAlarm){
            Text(
                modifier = Modifier
                    .fillMaxWidth().padding(horizontal = 50.dp)
                    .padding(top = 30.dp, bottom = 32.dp)
                    .height(56.dp)
                    .clip(RoundedCornerShape(30.dp))
                    .clickable {
                        // Clicks are bounded by the rounded clip set just before, because
                        // clickable follows clip in the modifier chain.
                        viewModel.onSave(
                            hourState,
                            minuteState
                        )
                    }
                    .background(color = Color_FFD8D8D8)
                    .wrapContentSize(Alignment.Center),
                text = stringResource(StringResources.sl_save),
                color = Color.Black,
                fontSize = 20.sp
            )
        }else{
            Spacer(modifier = Modifier.height(38.dp))
        }

    }
}


/**
 * Turns the three wheel indexes into a 24-hour time, shows an estimate of how long until the alarm
 * rings, and lists the sound, vibration and reminder rows.
 */
@Composable
private fun ColumnScope.RootSheetContent(
    modifier: Modifier = Modifier,
    state: AlarmSettingState,
    onClickReminder: () -> Unit = {},
    onClickRingtone: () -> Unit = {},
    onSwitchVibration: () -> Unit = {},
    onTimeChange: (hour: Int, minute: Int) -> Unit = { _,_ ->}
) {

    // These start at 0, but each AlarmPicker's first effect replaces them with its initial index
    // straight away.
    var selectedHour by remember { mutableIntStateOf(0) }
    var selectedMin by remember { mutableIntStateOf(0) }
    var selectedTerm by remember { mutableIntStateOf(0) }

    // The derived state reads the two mutable states, so it updates without remember keys. For
    // example, term 1 with hour 3 gives 15.
    val actualHour by remember { derivedStateOf { selectedTerm * 12 + selectedHour } }

    // Reports the combined time whenever the hour, the term or the minute changes.
    LaunchedEffect(actualHour, selectedMin) {
        onTimeChange(actualHour, selectedMin)
    }
    //闹钟时间和当前时间差，用于估算响起时间
    val duration = Duration.between(LocalTime.now(), LocalTime.of(actualHour, selectedMin))
    // Duration is negative when the alarm time is earlier than now. Adding a day and taking the
    // remainder wraps it: at 23:00 with an alarm at 07:30, -930 + 1440 = 510 minutes, that is 8 h
    // 30. The clock is only read on recomposition, so the estimate does not tick forward on its
    // own.
    val totalMins = (duration.toMinutes() + 24 * 60) % (24 * 60)
    val hours = totalMins / 60
    val mins = totalMins % 60
    Column(
        modifier = modifier.fillMaxWidth().weight(1f),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp).height(132.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // A stored hour of 15 opens this wheel at index 3, and the term wheel at 15 / 12 =
                // 1, which is PM.
                AlarmPicker(
                    modifier = Modifier.weight(1f),
                    onSelect = { i -> selectedHour = hourList[i] },
                    strList = hourList.map { it.toString().padStart(2, '0') },
                    initIndex = hourList.indexOf(state.hour % 12),
                    textAlign = TextAlign.End
                )

                AlarmPicker(
                    modifier = Modifier.weight(1f),
                    onSelect = { i -> selectedMin = minList[i] },
                    strList = minList.map { it.toString().padStart(2, '0') },
                    initIndex = minList.indexOf(state.minute)
                )

                // The raw index is stored here, so its order must match termList.
                AlarmPicker(
                    modifier = Modifier.weight(1f),
                    onSelect = { i -> selectedTerm = i },
                    strList = termList,
                    initIndex = state.hour/12,
                    textAlign = TextAlign.Start
                )
            }
            // The colon is overlaid at 39% of the width and right-aligned, which places it between
            // the hour and minute wheels.
            Text(
                text = ":",
                modifier = Modifier.fillMaxWidth(0.39f).align(Alignment.CenterStart).wrapContentWidth(Alignment.End),
                fontSize = 24.sp
            )
        }

        // The format string receives the hours and the minutes in that order; String.format uses
        // the default locale.
        Text(
            text = String.format(
                stringResource(StringResources.sl_nosleep_Alarm_estimate),
                hours,
                mins
            ),
            modifier = Modifier.padding(top = 12.dp),
            color = Color.White.copy(alpha = 0.2f),
            fontSize = 12.sp
        )
        // A row with a null value shows a switch, and any non-null value shows text with an arrow.
        // The reminder row passes "" when reminderMinutes is 0 or less, so it still shows the
        // arrow.
        Column(
            modifier = Modifier.padding(start = 16.dp, top = 40.dp, end = 16.dp).fillMaxWidth()
                .background(color = Color.White.copy(alpha = 0.1f), shape = RoundedCornerShape(16.dp))
                .padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            //选择音乐
            SettingItem(
                name = stringResource(StringResources.sl_nosleep_Alarm_sound),
                value = state.ringtoneName,
                onClick = onClickRingtone
            )
            DivideLine()
            //振动开关
            SettingItem(
                name = stringResource(StringResources.sl_nosleep_Alarm_haptics),
                value = null,
                onClick = onSwitchVibration,
                checked = state.vibration
            )
            DivideLine()
            //选择稍后提醒
            SettingItem(
                name = stringResource(StringResources.sl_nosleep_Alarm_later),
                value =
                    state.reminderMinutes.takeIf { i -> i > 0 }?.let {
                        "$it ${stringResource(StringResources.sl_nosleep_Alarm_laterMin)}"
                    } ?: "",
                onClick = onClickReminder,
                checked = false
            )
        }

        // The weighted spacer takes the leftover height, pushing the notice to the bottom of the
        // content.
        Spacer(Modifier.weight(1f))
        Text(
            text = stringResource(StringResources.sl_nosleep_Alarm_notice),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp),
            color = Color.White.copy(alpha = 0.1f),
            fontSize = 11.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Tapping the whole row calls onClick without a ripple, and the switch is given the same onClick.
 */
@Composable
private fun SettingItem(
    name: String,
    value: String? = null,
    onClick: () -> Unit = {},
    checked: Boolean = false
) {
    Row(
        modifier = Modifier.fillMaxWidth().height(60.dp)
            .noRippleClickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = name, color = Color.White, fontSize = 18.sp)
        Spacer(Modifier.weight(1f))
        // A null value selects the switch layout; checked is used only in that case.
        if (value == null) {
            SwitchButton(
                checked = checked,
                onClick = onClick,
                modifier = Modifier.size(48.dp, 28.dp)
            )
        } else {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                Text(text = value, color = Color.White, fontSize = 18.sp)
                Image(
                    painter = painterResource(DrawableIds.icon_sleeparrow),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
            }

        }
    }
}
