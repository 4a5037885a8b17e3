/*
 * Keeps one composable lambda, built once when the object is first used, that draws a faint
 * rounded pill holding a 40dp icon.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources.DrawableIds

object ComposableSingletonsProgressBorderDemo {

    /**
     * The background comes before the padding, so the 5% white fill and 36dp corners also cover
     * the padded area. With no outer constraints the box measures 40+2×40=120dp wide and
     * 40+2×10=60dp tall.
     */
    internal val lambda1: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .background(Color.White.copy(alpha = 0.05f), RoundedCornerShape((36).dp))
                .padding(horizontal = (40).dp, vertical = (10).dp),
            contentAlignment = Alignment.TopStart
        ) {
            // A null contentDescription means accessibility services treat the image as
            // decorative.
            Image(
                painter = painterResource(
                    id = DrawableIds.ic_time
                ),
                contentDescription = null,
                modifier = Modifier.size((40).dp)
            )
        }
    }
}
