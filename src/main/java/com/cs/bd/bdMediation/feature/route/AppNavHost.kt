/*
 * Declares the app's single NavHost. The splash route is its start, and each feature adds its
 * destinations through its own graph builder.
 */
package com.cs.bd.bdMediation.feature.route

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.cs.bd.bdMediation.feature.home.homeNavGraph
import com.cs.bd.bdMediation.feature.player.musicPlayerNavGraph
import com.cs.bd.bdMediation.feature.sleep.sleepNavGraph
import com.cs.bd.bdMediation.feature.sleepStatistics.day.chart.dayChartNavGraph
import com.cs.bd.bdMediation.feature.sleepStatistics.qualityReport.navigation.qualityReportNavigation
import com.cs.bd.bdMediation.feature.splash.splashNavGraph
import com.cs.bd.bdMediation.feature.web.webNavGraph

/**
 * The app's navigation graph on the controller RootScreen gives it: it opens on the splash
 * screen and holds every graph the features declare.
 */
@Composable
fun AppNavHost(
    navHostController: NavHostController,
    modifier: Modifier = Modifier,
) {
    // startDestination must match a route that one of the graphs below registers.
    NavHost(
        navController = navHostController,
        startDestination = "route_splash_screen",
        modifier = modifier,
    ) {
        splashNavGraph()
        qualityReportNavigation()
        // The five builders from here down receive the controller for their own navigation calls;
        // the two above take no arguments.
        homeNavGraph(navHostController)
        musicPlayerNavGraph(navHostController)
        webNavGraph(navHostController)
        sleepNavGraph(navHostController)
        dayChartNavGraph(navHostController)
    }
}
