/*
 * Shows the label for ending a sleep event of the given category.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import com.cs.bd.bdMediation.data.database.entities.EventCategory

@Composable
private fun RowScope.SleepDataTestEndLabel(category: EventCategory) {
    // category.name is the enum constant's declared name, e.g. ENVIRONMENTAL_NOISE.
    Text(text = "结束睡眠事件[${category.name}]")
}
