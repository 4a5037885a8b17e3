/*
 * Shows the white-noise player as a modal dialog: the extension asks NavControllerHelper to show
 * the route, and the composable draws the screen inside Modal.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.player

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.cs.bd.bdMediation.feature.route.NavControllerHelper
import com.cs.bd.bdMediation.global.widgets.Modal

/**
 * This one key is used both to show the dialog and to look up its modal state, so both must use
 * the same string.
 */
const val ROUTE_WHITE_NOISE_PLAYER = "route_white_noise_player"

fun NavController.navigateToWNoisePlayer() {
    NavControllerHelper.showDialogScreen(ROUTE_WHITE_NOISE_PLAYER)
}


@Composable
fun WNoisePlayerModal() {
    Modal(NavControllerHelper.getModalState(ROUTE_WHITE_NOISE_PLAYER)) {
        WhiteNoisePlayerScreen()
    }
}
