/*
 * Registers the RingtonePage route type and renders the RingtonePage composable with the same
 * navController.
 */
package com.cs.bd.bdMediation.feature.sleep.alarm

import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

private fun androidx.navigation.NavGraphBuilder.alarmSettingSheetRingtoneEntry(
    navController: NavHostController,
) {
    composable<RingtonePage> { RingtonePage(navController) }
}
