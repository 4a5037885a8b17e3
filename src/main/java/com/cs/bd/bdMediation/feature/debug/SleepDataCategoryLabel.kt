/*
 * Shows a Chinese display label for whichever event category the shared state currently holds, as
 * Text inside a row.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.cs.bd.bdMediation.data.database.entities.EventCategory

/**
 * Shows the label of the selected category.
 *
 * @param selectedCategory The currently selected category.
 */
@Composable
inline fun RowScope.SleepDataCategoryLabel(selectedCategory: MutableState<EventCategory>) {
    Text(
        selectedCategory.value.let {
            // The when has no else branch, so it compiles only while every EventCategory constant
            // has a label, and adding a constant needs a new branch.
            when (it) {
                EventCategory.DREAM_SPEECH -> "梦话"
                EventCategory.TEETH_GRINDING -> "磨牙"
                EventCategory.SNORING -> "打鼾"
                EventCategory.ENVIRONMENTAL_NOISE -> "环境音"
                EventCategory.PHONE_USE -> "玩手机"
                EventCategory.MYTH_EVENT -> "神秘事件"
            }
        }
    )
}
