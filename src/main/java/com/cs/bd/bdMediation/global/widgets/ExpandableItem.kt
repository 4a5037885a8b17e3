/*
 * A collapsible list entry: tapping the header row flips a remembered boolean, which animates the
 * arrow icon's rotation and shows or hides the caller's sub-content. The open state is kept inside
 * the composable, so callers cannot set it, and it starts collapsed.
 */
package com.cs.bd.bdMediation.global.widgets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
fun ExpandableItem(
    title: String,
    modifier: Modifier = Modifier,
    endText: String = "",
    subItemStartPadding: Int = 8,
    subItem: @Composable () -> Unit,
) {
    // remember keeps the flag across recompositions, but it resets to collapsed if the item leaves
    // composition.
    var isShowSubItem by remember { mutableStateOf(false) }
    // The angle animates toward 90 when opened and back to 0 when closed.
    val rotation by animateFloatAsState(targetValue = if (isShowSubItem) 90f else 0f, label = "")
    Column(modifier) {
        // The whole full-width header is the tap target, not just the icon.
        Row(
            Modifier
                .fillMaxWidth()
                .clickable { isShowSubItem = !isShowSubItem },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(title)
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // An empty or whitespace-only endText skips both the text and its 4dp end padding.
                if (!endText.isBlank()) {
                    // The 100dp cap and single line make long values end in an ellipsis.
                    Text(
                        endText,
                        modifier = Modifier
                            .padding(start = 0.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)
                            .widthIn(min = 0.dp, max = 100.dp),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // The title doubles as the icon's content description.
                Icon(
                    Icons.Outlined.KeyboardArrowDown,
                    title,
                    Modifier.rotate(rotation),
                )
            }
        }
        AnimatedVisibility(isShowSubItem) {
            // subItemStartPadding is read as dp, so the default of 8 gives an 8dp indent.
            Column(Modifier.padding(start = subItemStartPadding.dp)) {
                subItem()
            }
        }
    }
}
