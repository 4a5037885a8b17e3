/*
 * A composable that takes a NavController and emits no UI.
 */
package com.cs.bd.bdMediation.feature.setting

import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@Composable
fun SettingScreen(
    navController: NavController
) {
}
