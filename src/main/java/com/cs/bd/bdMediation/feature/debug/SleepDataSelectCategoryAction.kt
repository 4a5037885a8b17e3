/*
 * Stores one fixed category as the shared selection and closes the menu, so each menu item both
 * selects and dismisses.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.runtime.MutableState

import com.cs.bd.bdMediation.data.database.entities.EventCategory

class SleepDataSelectCategoryAction(
    private val category: EventCategory,
    private val selectedCategory: MutableState<EventCategory>,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        selectedCategory.value = category
        // The menu is closed only after the choice is stored.
        expanded.value = false
    }
}
