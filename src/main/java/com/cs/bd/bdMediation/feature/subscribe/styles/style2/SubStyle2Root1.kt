package com.cs.bd.bdMediation.feature.subscribe.styles.style2

/**
 * Shared no-op; calling it any number of times has no effect.
 */
object SubStyle2Root1 : () -> Unit {
    // Default callback: does nothing.
    override fun invoke() {
    }
}
