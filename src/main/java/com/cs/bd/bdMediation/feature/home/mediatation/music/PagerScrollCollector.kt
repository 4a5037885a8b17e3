/*
 * Adapts an Int callback into a flow collector that passes on each emitted value.
 */
package com.cs.bd.bdMediation.feature.home.mediatation.music

import kotlinx.coroutines.flow.FlowCollector

private class PagerScrollCollector<T>(private val onScroll: (Int) -> Unit) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        onScroll(value)
    }
}
