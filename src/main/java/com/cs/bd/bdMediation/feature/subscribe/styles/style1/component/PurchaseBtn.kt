/*
 * Draws a full-width purchase button: a gradient box with a centered white label that runs
 * onPurchase through debouncedClickable when tapped. A design-time preview renders it with sample
 * text.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style1.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cs.bd.bdMediation.global.ext.debouncedClickable
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF
import com.cs.bd.bdMediation.ui.theme.Color_FF4FB0FF
import com.cs.bd.bdMediation.ui.theme.Color_FF664BFF

@Preview
@Composable
private fun PreviewPurchaseBtn() {
    // The empty lambda means tapping in the preview does nothing.
    PurchaseBtn(btnStr = "Continue") {

    }
}

/**
 * The caller's modifier is applied first, so it wraps the inset box. The 36dp minimum height is
 * below the 48dp of inner vertical padding alone, so the height is set by that padding plus the
 * text.
 */
@Composable
internal fun PurchaseBtn(modifier: Modifier = Modifier, btnStr: String, onPurchase: () -> Unit) {
    // The outer horizontal padding comes first, so the click area and gradient are inset 20dp on
    // each side; infinite offsets resolve to the box edges, so the gradient runs bottom-left to
    // top-right, solid Color_FF664BFF below 0.1.
    Box(
        modifier = modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth()
            .heightIn(min = 36.dp)
            .debouncedClickable(onClick = onPurchase)
            .background(
                Brush.linearGradient(
                    0.1f to Color_FF664BFF,
                    0.4f to Color_FF4F6CFF,
                    1f to Color_FF4FB0FF,
                    start = Offset(0f, Float.POSITIVE_INFINITY),
                    end = Offset(Float.POSITIVE_INFINITY, 0f)
                )
            )
            .padding(vertical = 24.dp),
        contentAlignment = Alignment.Center
    ) {
        // The label is a single Text with no line limit, so a long btnStr wraps and makes the box
        // taller.
        Text(
            text = btnStr,
            color = Color.White,
            fontSize = 20.sp
        )

    }
}
