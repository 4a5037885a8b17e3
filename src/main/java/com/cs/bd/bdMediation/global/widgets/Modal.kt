/*
 * Shows the caller's content on a full-screen, transparent surface, padded above the navigation
 * bar, while the ModalState is Show, and removes it when Hidden. There is no enter or exit
 * animation. The default state comes from rememberSaveable, so the shown or hidden value survives
 * configuration changes. Callers switch it with show() and hide().
 */
package com.cs.bd.bdMediation.global.widgets

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun Modal(
    state: ModalState = rememberModalState(),
    content: @Composable AnimatedVisibilityScope.() -> Unit,
) {
    // Visibility depends only on currentValue, so a change to the state recomposes this. With both
    // transitions set to None, the content appears and disappears at once.
    AnimatedVisibility(
        visible = state.currentValue == ModalValue.Show,
        enter = EnterTransition.None,
        exit = ExitTransition.None
    ) {

        // Back handling is registered but disabled
        BackHandler(enabled = false) {
        }
        Surface(
            modifier = Modifier
                .navigationBarsPadding()
                .fillMaxSize(),
            color = Color.Transparent,
            contentColor = Color.Transparent,
        ) {
            content()
        }
    }
}

@Composable
fun rememberModalState(value: ModalValue = ModalValue.Hidden): ModalState {
    // Only the current value is saved. Restoring builds a new ModalState that starts from that
    // value.
    return rememberSaveable(saver = ModalState.SAVER) {
        ModalState(value)
    }
}
