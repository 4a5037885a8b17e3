/*
 * Singleton function object of type (NoPurchaseReason) -> Unit, usable wherever such a callback is
 * expected.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style2

import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason

object SubStyle2Root4 : (NoPurchaseReason) -> Unit {
    // Default callback: ignores the reason.
    override fun invoke(reason: NoPurchaseReason) {
    }
}
