/*
 * Sealed states for a countdown: running with seconds left, paused, or canceled.
 */
package com.cs.bd.bdMediation.domain.player

sealed class CountDownState {
    /**
     * Not a data class, so equality compares identity, not remainSeconds.
     */
    class CountDowning(val remainSeconds: Int) : CountDownState()
    data object Paused : CountDownState()
    data object Canceled : CountDownState()
}
