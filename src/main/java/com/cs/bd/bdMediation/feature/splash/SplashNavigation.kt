/*
 * Adds the splash screen to a navigation graph under a fixed route string.
 */
package com.cs.bd.bdMediation.feature.splash

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

fun NavGraphBuilder.splashNavGraph() {
    composable("route_splash_screen") {
        SplashScreen()
    }
}
