/*
 * Supplies the navigation controller through composition, so a provider must wrap any composable
 * that reads it.
 */
package com.cs.bd.bdMediation.global.compose

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavHostController

val LocalNavController: ProvidableCompositionLocal<NavHostController> = staticCompositionLocalOf {
    // Reading this with no provider above throws instead of giving a default controller.
    error("CompositionLocal NavHostController not present")
}
