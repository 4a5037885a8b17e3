/*
 * Registers the sleep settings and sleep monitor destinations on a NavGraphBuilder. Each is keyed
 * by its route class and given the same NavController, so either screen can navigate onward. Only
 * the monitor destination takes a deep link, and every transition given here is a 700 ms fade.
 */
package com.cs.bd.bdMediation.feature.sleep

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink
import com.cs.bd.bdMediation.feature.sleep.monitor.SleepMonitorRoute
import com.cs.bd.bdMediation.feature.sleep.monitor.SleepMonitorScreen
import com.cs.bd.bdMediation.feature.sleep.setting.SleepSettingRoute
import com.cs.bd.bdMediation.feature.sleep.setting.SleepSettingScreen

/**
 * Used as the monitor destination's deep-link uriPattern, so a URI matching it opens that screen.
 */
const val sleepMonitorDeeplink = "app://sleep_monitor"

fun NavGraphBuilder.sleepNavGraph(
    navController: NavController,
) {
    // A null transition falls back to the transition set on the enclosing NavHost.
    composable<SleepSettingRoute>(
        deepLinks = listOf(),
        enterTransition = null,
        exitTransition = { fadeOut(animationSpec = tween(700))},
        popEnterTransition = { fadeIn(animationSpec = tween(700))},
        popExitTransition = { fadeOut(animationSpec = tween(700))},
    ) {
        SleepSettingScreen(navController)
    }

    composable<SleepMonitorRoute>(
        deepLinks = listOf(navDeepLink{
            uriPattern = sleepMonitorDeeplink
        }),
        enterTransition = { fadeIn(animationSpec = tween(700))},
        exitTransition = null,
        popEnterTransition = { fadeIn(animationSpec = tween(700))},
        popExitTransition = { fadeOut(animationSpec = tween(700))},
    ) {
        SleepMonitorScreen(navController = navController)
    }
}
