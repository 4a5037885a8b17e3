/*
 * Registers the ReminderRoute destination in the navigation graph and shows ReminderSheet with the
 * shared navController.
 */
package com.cs.bd.bdMediation.feature.sleep.alarm

import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

private fun androidx.navigation.NavGraphBuilder.alarmSettingSheetReminderEntry(
    navController: NavHostController,
) {
    composable<ReminderRoute> { ReminderSheet(navController) }
}
