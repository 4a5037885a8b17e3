/*
 * Draws a 6 dp circle whose colour shows whether its own index matches the selected index.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF

@Composable
fun SubStyle2ScreenSpacer(index: Int, selectedIndex: Int) {
    // Spacer has no content, so the visible dot comes entirely from the size and background
    // modifiers.
    Spacer(
        modifier = Modifier
            .size(6.dp)
            .background(
                shape = CircleShape,
                color = if (index == selectedIndex) {
                    // Only an exact match, such as index 2 with selectedIndex 2, gets the solid
                    // accent colour.
                    Color_FF4F6CFF
                } else {
                    // Any other pair, such as index 0 with selectedIndex 2, gets white at 20%
                    // opacity.
                    Color.White.copy(alpha = 0.2f)
                }
            )
    )
}
