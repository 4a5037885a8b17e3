/*
 * Opens the quality report screen through NavControllerHelper with a route carrying three values,
 * and registers that route type so navigation renders QualityReportScreen.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.qualityReport.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.cs.bd.bdMediation.feature.route.NavControllerHelper
import com.cs.bd.bdMediation.feature.sleepStatistics.qualityReport.QualityReportScreen

fun navigateToQualityReport(navController: NavController, sleepId: Long, selectedTime: Long, firstVisibleIndex: Int) {
    NavControllerHelper.toDestination(navController, QualityReportRoute(sleepId, selectedTime, firstVisibleIndex))
}

fun NavGraphBuilder.qualityReportNavigation() {
    // Matched by route type; the block passes no route fields to the screen.
    composable<QualityReportRoute> {
        QualityReportScreen()
    }
}
