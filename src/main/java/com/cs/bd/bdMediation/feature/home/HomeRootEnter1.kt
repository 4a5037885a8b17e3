/*
 * Enter transition for navigation that ignores its transition scope and always returns
 * EnterTransition.None, so the incoming destination appears with no animation.
 */
package com.cs.bd.bdMediation.feature.home

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

// class HomeScreenKt$HomeRoot$6$1
private object HomeRootEnter1 : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition> {
    override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return EnterTransition.None
    }
}
