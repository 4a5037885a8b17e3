/*
 * Shows a category's raw enum constant name, such as SNORING, as plain text.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import com.cs.bd.bdMediation.data.database.entities.EventCategory

@Composable
fun SleepDataCategoryItemText(category: EventCategory) {
    Text(category.name)
}
