/*
 * Exit transition for navigation that ignores its transition scope and always returns
 * ExitTransition.None, so the outgoing destination disappears with no animation.
 */
package com.cs.bd.bdMediation.feature.home

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

// class HomeScreenKt$HomeRoot$6$2
private object HomeRootExit2 : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition> {
    override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return ExitTransition.None
    }
}
