/*
 * Shows a screen where the user picks a reminder interval from 3 to 25 minutes and saves it. The
 * view model's state seeds both a local selection and the picker's starting row. Picker moves
 * change only that local value, and Save hands it to the view model. A pop-back effect from the
 * view model then closes the screen, while Cancel pops the back stack directly without saving.
 */
package com.cs.bd.bdMediation.feature.sleep.alarm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.resources.StringResources
import com.cs.bd.bdMediation.feature.sleep.SleepSettingTopBar

/** List of selectable reminder minute values. */
private val minList = (3..25).toList()

/**
 * ReminderSheet page that sets the reminder interval via a minute wheel picker.
 *
 * @param navController navigation controller
 * @param viewModel page view model
 */
@Composable
fun ReminderSheet(
    navController: NavController,
    viewModel: ReminderSheetViewModel = hiltViewModel(),
) {
    val effects = viewModel.effects
    val state = viewModel.states.collectAsState()
    // Seeded once from the state at first composition, so later state changes do not reset it; if
    // the user never scrolls, Save sends this initial value unchanged.
    val selectedMinutes = remember { mutableIntStateOf(state.value.reminderMinutes) }
    // Keyed on the effects object, so the collector starts once and restarts only if a different
    // effects instance appears.
    LaunchedEffect(effects) {
        effects.collect {
            when (it) {
                ReminderSheetEffectPopBack -> {
                    navController.popBackStack()
                }
            }
        }
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // title
        SleepSettingTopBar(
            onCancel = { navController.popBackStack() },
            onSave = { viewModel.onSave(selectedMinutes.intValue) },
        )

        // hint
        Text(
            text = stringResource(StringResources.sl_nosleep_Alarm_later_Name),
            modifier = Modifier.padding(top = 12.dp),
            color = Color.White.copy(alpha = 0.5f),
            fontSize = 15.sp
        )

        // minute wheel picker
        Box(
            modifier = Modifier
                .padding(top = 20.dp)
                .fillMaxWidth()
                .height(220.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Labels and minutes share indices: index 0 shows "3" and index 22 shows "25", so
            // onSelect maps a picker index back to minutes, e.g. index 2 becomes 5.
            val labels = minList.map { "$it" }
            // A stored value outside 3..25 makes indexOf return -1, and that is what AlarmPicker
            // receives as initIndex.
            val selectedIndex = minList.indexOf(state.value.reminderMinutes)
            AlarmPicker(
                modifier = Modifier.fillMaxSize(),
                onSelect = { selectedMinutes.intValue = minList[it] },
                strList = labels,
                visibleItemCnt = 5,
                initIndex = selectedIndex
            )
            // The unit label sits over the picker's right side inside the same Box, offset 115dp
            // from the end edge.
            Text(
                text = "Min",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 115.dp),
                color = Color.White,
                fontSize = 20.sp
            )
        }
    }
}
