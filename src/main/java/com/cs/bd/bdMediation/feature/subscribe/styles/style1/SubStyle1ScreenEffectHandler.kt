/*
 * Maps a screen effect to the close callback. UserCancel closes with NoPurchaseReason.UserCancel
 * and Purchased closes with null, while any other effect is ignored.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style1

import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason
import com.cs.bd.bdMediation.data.model.subPage.SubStyleEffect.Purchased
import com.cs.bd.bdMediation.data.model.subPage.SubStyleEffect.UserCancel

import com.cs.bd.bdMediation.core.base.UiEffect

internal suspend fun handleSubStyleEffect(
    effect: UiEffect,
    onClose: (noPurchaseReason: NoPurchaseReason?) -> Unit,
) {
    when (effect) {
        is UserCancel -> onClose(NoPurchaseReason.UserCancel)
        is Purchased -> onClose(null)
    }
}
