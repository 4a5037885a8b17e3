/*
 * Registers the day chart destination in the navigation graph and offers a helper that navigates
 * there with a DayChartRoute, whose entrance and autoScroll values reach the screen.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.day.chart

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import com.cs.bd.bdMediation.feature.route.NavControllerHelper

fun NavGraphBuilder.dayChartNavGraph(
    navController: NavController
) {
    composable<DayChartRoute> { backStackEntry ->
        val route = backStackEntry.toRoute<DayChartRoute>()
        DayChartScreen(navController, route.entrance, route.autoScroll)
    }
}

/**
 * Callers that pass only a timestamp get entrance "1" and autoScroll false.
 */
fun navigateToDayChart(
    navController: NavController, selectedTimestamp: Long, entrance: String = "1", autoScroll: Boolean = false
) {
    NavControllerHelper.toDestination(
        navController,
        DayChartRoute(selectedTimestamp, entrance, autoScroll)
    )
}
