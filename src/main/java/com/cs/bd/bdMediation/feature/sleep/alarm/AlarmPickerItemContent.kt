/*
 * Draws one row of the alarm wheel picker as a full-width, 44 dp tall line of 24 sp text. Each row
 * is full white when its index matches the list's first visible item, and white at 20 percent
 * alpha otherwise.
 */
package com.cs.bd.bdMediation.feature.sleep.alarm

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
private fun LazyItemScope.alarmPickerItemContent(
    index: Int,
    items: List<String>,
    lazyListState: LazyListState,
    textAlign: TextAlign
) {
    val text = items[index]
    // The selected row follows scrolling: before any scroll the first visible index is 0, so row 0
    // is bright and row 1 is dimmed until the list moves.
    val selected = index == lazyListState.firstVisibleItemIndex
    Text(
        text = text,
        modifier = Modifier
            .height(44.dp)
            .fillMaxWidth(),
        color = if (selected) Color.White else Color.White.copy(alpha = 0.2f),
        fontSize = 24.sp,
        fontWeight = FontWeight.Normal,
        textAlign = textAlign
    )
}
