/*
 * Converts subscription UI effects into onClose calls. A user cancel passes
 * NoPurchaseReason.UserCancel and a purchase passes null.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style2

import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason
import com.cs.bd.bdMediation.data.model.subPage.SubStyleEffect

import com.cs.bd.bdMediation.core.base.UiEffect

fun handleSubStyleEffect(
    effect: UiEffect,
    onClose: (NoPurchaseReason?) -> Unit,
) {
    // The when is a statement, so any other UiEffect is ignored and does nothing.
    when (effect) {
        is SubStyleEffect.UserCancel -> {
            onClose(NoPurchaseReason.UserCancel)
        }

        is SubStyleEffect.Purchased -> {
            onClose(null)
        }
    }
}
