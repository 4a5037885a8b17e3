/*
 * Builds a constraint set on each call: it fills start and end while either is empty, and later
 * sets go to a channel.
 */
package com.cs.bd.bdMediation.feature.player

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class ProgressBarConstraintSetCallback(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) : () -> Unit {
    override fun invoke() {
        val w = scope.containerObject.L()
        val rawConstraintSet = RawConstraintSet(w)
        if (start.value == null || end.value == null) {
            start.value = rawConstraintSet
            end.value = start.value
        } else {
            // trySend never suspends; its result is ignored, so a full or closed channel drops the
            // set.
            channel.trySend(rawConstraintSet)
        }
    }
}
