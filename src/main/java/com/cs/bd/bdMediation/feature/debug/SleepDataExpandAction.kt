/*
 * Opens a menu by setting the shared expanded flag to true.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.runtime.MutableState

class SleepDataExpandAction(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expanded.value = true
    }
}
