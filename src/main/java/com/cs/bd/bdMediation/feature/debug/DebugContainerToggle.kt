/*
 * Flips a shared Boolean MutableState each time it is invoked, so it can serve as a click
 * callback.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.runtime.MutableState

internal class DebugContainerToggle(
    private val isExpend: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isExpend.value = isExpend.value.not()
    }
}
