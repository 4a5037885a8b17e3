/*
 * Adds the music player destination to a navigation graph, with slide animations, and builds its
 * screen from the caller's NavController and a Hilt-provided view model.
 */
package com.cs.bd.bdMediation.feature.player

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.tween
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

public fun NavGraphBuilder.musicPlayerNavGraph(navController: NavController) {
  // Entering and returning slide the screen up over 600 ms with no delay and EaseInOut. Popping
  // slides it down the same way. A null exitTransition leaves forward exits to the NavHost
  // default.
  composable<MusicPlayerRoute>(
      enterTransition = {
      slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Up, tween(600, 0,
          EaseInOut))
    },
      exitTransition  = null,
      popEnterTransition = {
      slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Up, tween(600, 0,
          EaseInOut))
    },
      popExitTransition = {
      slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Down, tween(600, 0,
          EaseInOut))
    }
  ) {
    // hiltViewModel ties the view model to this back stack entry, so it outlives recomposition and
    // is cleared on pop.
    MusicPlayerScreen(navController, hiltViewModel<MusicPlayerViewModel>())
  }
}
