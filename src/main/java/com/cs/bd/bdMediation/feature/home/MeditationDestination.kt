/*
 * Exposes the meditation screen as a callable destination. A single callback that receives
 * MeditationEffect values goes from the destination through MeditationContent to MeditationScreen,
 * so the code that built the destination handles the screen's effects.
 */
package com.cs.bd.bdMediation.feature.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.cs.bd.bdMediation.feature.home.mediatation.MeditationEffect
import com.cs.bd.bdMediation.feature.home.mediatation.MeditationScreen

class MeditationDestination(private val onMeditationEffects: (MeditationEffect) -> Unit) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        MeditationContent(onMeditationEffects)
    }
}

@Composable
fun MeditationContent(onMeditationEffects: (MeditationEffect) -> Unit) {
    MeditationScreen(onEffects = onMeditationEffects)
}
