/*
 * Wraps the sleep home screen in a callable destination. It keeps two click callbacks and, when
 * invoked with a navigation scope and back stack entry, passes them through HomeSleepContent to
 * HomeSleepScreen.
 */
package com.cs.bd.bdMediation.feature.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.cs.bd.bdMediation.feature.home.sleep.HomeSleepScreen

class HomeSleepDestination(
    private val onClickStartSleep: () -> Unit,
    private val onClickAboutUs: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        HomeSleepContent(onClickSleep = onClickStartSleep, onClickAboutUs = onClickAboutUs)
    }
}

@Composable
fun HomeSleepContent(onClickSleep: () -> Unit, onClickAboutUs: () -> Unit) {
    // The start-sleep callback is wired to the screen's continue action.
    HomeSleepScreen(
        onContinue = onClickSleep,
        onClickAboutUs = onClickAboutUs,
    )
}
