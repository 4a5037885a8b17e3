/*
 * Registers the AlarmSettingRoute destination and passes navController and needSwitchAlarm through
 * to RootSheet.
 */
package com.cs.bd.bdMediation.feature.sleep.alarm

import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

private fun androidx.navigation.NavGraphBuilder.alarmSettingSheetRootEntry(
    navController: NavHostController,
    needSwitchAlarm: Boolean,
    onSave: () -> Unit,
) {
    // RootSheet's dismissal is wired to onSave, so closing the sheet runs the save callback.
    composable<AlarmSettingRoute> {
        RootSheet(
            navController = navController,
            needSwitchAlarm = needSwitchAlarm,
            onDismiss = { onSave() }
        )
    }
}
