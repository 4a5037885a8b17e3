/*
 * Turns player UI effects into actions: toasts show as 3000 ms snackbars, and close leaves the
 * player screen.
 */
package com.cs.bd.bdMediation.feature.player

import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavController
import com.cs.bd.bdMediation.feature.route.NavControllerHelper
import com.cs.bd.bdMediation.global.ext.showSnackbarWithCustomDuration
import kotlinx.coroutines.flow.FlowCollector

internal class MusicPlayerEffectCollector(
    private val snackbarHostState: SnackbarHostState,
    private val navController: NavController,
) : FlowCollector<PlayerUiEffect> {

    override suspend fun emit(value: PlayerUiEffect) {
        when (value) {
            is PlayerUiEffect.ShowToast -> {
                snackbarHostState.showSnackbarWithCustomDuration(value.msg, duration = 3000L)
            }

            PlayerUiEffect.Close -> {
                // Set the flag before popping, because afterwards previousBackStackEntry would no
                // longer be the screen returned to; with no previous entry only the pop runs.
                navController.previousBackStackEntry?.savedStateHandle?.set("back_from_player", true)
                NavControllerHelper.safePopBackStack(navController)
            }
        }
    }
}
