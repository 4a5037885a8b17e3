/*
 * Starts a sleep event through the view model, tagged with the category held in shared state.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.runtime.MutableState

import com.cs.bd.bdMediation.data.database.entities.EventCategory

class SleepDataStartEventAction(
    private val viewModel: DebugViewModel,
    private val selectedCategory: MutableState<EventCategory>
) : () -> Unit {
    override fun invoke() {
        // The category is read when the action is invoked, not when it is built, so the latest
        // selection is passed.
        viewModel.startSleepEvent(selectedCategory.value)
    }
}
