/*
 * One-off player events, separate from state: close the screen or show a toast.
 */
package com.cs.bd.bdMediation.feature.player

import com.cs.bd.bdMediation.core.base.UiEffect

sealed class PlayerUiEffect : UiEffect {
    data object Close : PlayerUiEffect()

    data class ShowToast(
        val msg: String
    ) : PlayerUiEffect()
}
