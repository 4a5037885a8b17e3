/*
 * Shows the statistics screen for a HomeState captured when the destination is built. Only
 * hasSleepRecord is passed on, so a newer state needs a new destination.
 */
package com.cs.bd.bdMediation.feature.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.cs.bd.bdMediation.feature.sleepStatistics.StatisticsScreen

class StatisticsDestination(private val state: HomeState) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        StatisticsContent(state)
    }
}

@Composable
fun StatisticsContent(state: HomeState) {
    StatisticsScreen(state.hasSleepRecord)
}
