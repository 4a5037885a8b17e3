package com.cs.bd.bdMediation.data.model.subPage

import com.cs.bd.bdMediation.core.base.UiEffect

/** How a subscription style page ends: bought, or left by the user. */
sealed interface SubStyleEffect : UiEffect {
    /**
     * As a data object it has one instance, compares equal with == and prints its name.
     */
    data object Purchased : SubStyleEffect

    data object UserCancel : SubStyleEffect
}
