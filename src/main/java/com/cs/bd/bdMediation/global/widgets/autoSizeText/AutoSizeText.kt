/*
 * Fits text by repeated layout. Each layout that overflows lowers the size state, which triggers a
 * new layout at the smaller size. Drawing is suppressed until a layout either fits or reaches the
 * minimum, so the intermediate sizes never show.
 */
package com.cs.bd.bdMediation.global.widgets.autoSizeText

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import kotlin.math.max

/**
 * Text that starts at [fontSize] and shrinks in 10% steps, down to [minFontSize], until it fits
 * within [maxLines] and the given width. It is drawn only once the size is settled.
 */
@Composable
fun AutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    fontSize: TextUnit,
    minFontSize: TextUnit,
    fontWeight: FontWeight? = null,
    alignment: Alignment = Alignment.TopStart,
) {
    // Keyed on text and both sizes, so new text starts again at fontSize; a change of maxLines or
    // of the available width alone keeps the current, possibly reduced size.
    var size by remember(text, fontSize, minFontSize) { mutableStateOf(fontSize) }
    var settled by remember(text, fontSize, minFontSize) { mutableStateOf(false) }
    Box(modifier = modifier, contentAlignment = alignment) {
        Text(
            text = text,
            modifier = Modifier.drawWithContent { if (settled) drawContent() },
            color = color,
            fontSize = size,
            fontWeight = fontWeight,
            maxLines = maxLines,
            softWrap = maxLines > 1,
            overflow = TextOverflow.Clip,
            onTextLayout = { result ->
                if (result.hasVisualOverflow && size.value > minFontSize.value) {
                    // Steps shrink by 10% and keep the unit type. For example, with fontSize 20
                    // and minFontSize 14: 20 → 18 → 16.2 → 14.58 → 14.
                    size = TextUnit(max(size.value * 0.9f, minFontSize.value), size.type)
                } else {
                    // Also reached at the minimum size while still overflowing; the text is then
                    // drawn clipped.
                    settled = true
                }
            }
        )
    }
}
