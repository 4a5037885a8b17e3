/*
 * Builds a RawConstraintSet from the layout scope's container object on each call. The first set
 * fills the shared start and end states, and later sets go to the channel for its consumer.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style1

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class ConstraintSetSender(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) {
    operator fun invoke() {
        val constraintSet = RawConstraintSet(
            scope.containerObject.L()
        )
        // The first set seeds both states; later sets are sent through the channel
        if (start.value == null || end.value == null) {
            start.value = constraintSet
            // End gets the same instance as start, so both states hold one set until later sets
            // arrive.
            end.value = start.value
        } else {
            channel.trySend(constraintSet)
        }
    }
}
