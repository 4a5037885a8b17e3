/*
 * Closes a menu by setting the shared expanded flag to false.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.runtime.MutableState

class SleepDataCollapseAction(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expanded.value = false
    }
}
