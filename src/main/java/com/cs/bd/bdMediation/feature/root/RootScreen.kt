/*
 * Builds the app's root Compose tree. A bottom-sheet navigator and a nav controller tied to it are
 * created and remembered, then the app theme wraps everything and the controller is published
 * through LocalNavController. AppNavHost renders inside ModalBottomSheetLayout, so any
 * bottom-sheet destinations in the graph show as modal sheets over the other screens.
 * SetupSystemUi turns on edge-to-edge drawing once composition has been applied.
 */
package com.cs.bd.bdMediation.feature.root

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ModalBottomSheetDefaults
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.rememberNavController
import com.cs.bd.bdMediation.feature.debug.DebugContainer
import com.cs.bd.bdMediation.feature.route.AppNavHost
import com.cs.bd.bdMediation.feature.whiteNoise.player.WNoisePlayerModal
import com.cs.bd.bdMediation.global.compose.CommonToaster
import com.cs.bd.bdMediation.global.compose.LocalNavController
import com.cs.bd.bdMediation.ui.theme.BDMediationTheme
import com.google.accompanist.navigation.material.BottomSheetNavigator
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.ModalBottomSheetLayout

@OptIn(ExperimentalMaterialNavigationApi::class)
@Composable
fun RootScreen() {
    val navigator = rememberBottomSheetNavigator()
    // The navigator is passed here so the controller can reach sheet destinations. The same
    // instance must also go to ModalBottomSheetLayout, which is what draws those sheets.
    val navController = rememberNavController(navigator)
    BDMediationTheme {
        SetupSystemUi()
        CompositionLocalProvider(
            LocalNavController provides navController,
        ) {
            ModalBottomSheetLayout(
                bottomSheetNavigator = navigator,
                sheetBackgroundColor = Color.Transparent,
            ) {
                AppNavHost(
                    navHostController = navController,
                    modifier = Modifier.fillMaxSize()
                )
            }

            // These sit inside the provider, so they can read LocalNavController.
            WNoisePlayerModal()
            DebugContainer()
            CommonToaster()
        }
    }
}

@Composable
fun SetupSystemUi() {
    // Safe cast: if the context is not a ComponentActivity, such as a wrapped context, this is
    // null and the edge-to-edge call is skipped.
    val activity = LocalContext.current as? ComponentActivity
    // SideEffect runs after every successful recomposition, so enableEdgeToEdge is applied again
    // each time.
    SideEffect {
        activity?.enableEdgeToEdge()
    }

}

@OptIn(ExperimentalMaterialNavigationApi::class)
@Composable
fun rememberBottomSheetNavigator(
    animationSpec: AnimationSpec<Float> = ModalBottomSheetDefaults.AnimationSpec
): BottomSheetNavigator {
    // skipHalfExpanded makes sheets open straight from Hidden to Expanded, with no half-open stop.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        animationSpec = animationSpec,
        skipHalfExpanded = true
    )
    // Keyed on sheetState, so the navigator is rebuilt only when a new state object is remembered.
    return remember(sheetState) { BottomSheetNavigator(sheetState) }
}
