package com.cs.bd.bdMediation.feature.debug

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.cs.bd.bdMediation.data.database.entities.EventCategory

/**
 * Lists one menu item per event category.
 *
 * @param selectedCategory The selected category.
 * @param expanded Whether the menu is expanded.
 */
@Composable
inline fun ColumnScope.SleepDataCategoryMenuContent(
    selectedCategory: MutableState<EventCategory>,
    expanded: MutableState<Boolean>
) {
    // Items follow EventCategory declaration order, so a new constant appears here with no edit.
    // Each item gets its own action bound to that category.
    EventCategory.entries.forEach { category ->
        DropdownMenuItem(
            text = { SleepDataCategoryItemText(category = category) },
            onClick = SleepDataSelectCategoryAction(
                category = category,
                selectedCategory = selectedCategory,
                expanded = expanded
            )
        )
    }
}
