/*
 * Navigation exit transition that disregards the scope and returns ExitTransition.None, so the
 * leaving screen is removed at once without any animated effect.
 */
package com.cs.bd.bdMediation.feature.home

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

// class HomeScreenKt$HomeRoot$6$4
private object HomeRootExit4 : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition> {
    override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return ExitTransition.None
    }
}
