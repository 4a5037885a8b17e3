/*
 * Builds a RawConstraintSet from the scope's container object, then either seeds the start and end
 * states or passes the set on through the channel.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style2

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class SubStyle2RootConstraintSet(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val set = RawConstraintSet(scope.containerObject.L())
        // While either state is null, both get the same set; after that, the states stay
        // unchanged.
        if (start.value == null || end.value == null) {
            start.value = set
            end.value = start.value
        } else {
            // trySend does not suspend, so a full or closed channel drops the set.
            channel.trySend(set)
        }
    }
}
