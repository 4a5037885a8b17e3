/*
 * Forwards each Int emitted by a collected flow straight to the onScroll callback.
 */
package com.cs.bd.bdMediation.feature.player

import kotlinx.coroutines.flow.FlowCollector

internal class CoverPagerScrollCollector(
    private val onScroll: (Int) -> Unit,
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        onScroll(value)
    }
}
