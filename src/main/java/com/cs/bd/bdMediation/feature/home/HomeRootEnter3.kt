/*
 * Navigation enter transition that disregards the scope and returns EnterTransition.None, so the
 * entering screen shows at once without any animated effect.
 */
package com.cs.bd.bdMediation.feature.home

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

// class HomeScreenKt$HomeRoot$6$3
private object HomeRootEnter3 : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition> {
    override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return EnterTransition.None
    }
}
