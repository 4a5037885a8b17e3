/*
 * Draws a 44dp-high dark top bar with a back icon at its left edge and a title centred over the
 * whole bar; tapping the icon calls onBackClick with no ripple.
 */
package com.cs.bd.bdMediation.global.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.resources.DrawableIds
import com.cs.bd.bdMediation.global.ext.noRippleClickable
import com.cs.bd.bdMediation.ui.theme.Color_FF03030F

/**
 * Both parameters have defaults, so a bare call shows an empty title and an icon whose tap does
 * nothing.
 */
@Composable
fun BackTitleTopBar(
    title: String = "",
    onBackClick: () -> Unit = {},
) {
    // Box stacks its children, and TopStart applies only to children that set no align of their
    // own.
    Box(
        modifier = Modifier
            .fillMaxWidth().height(44.dp)
            .background(Color_FF03030F),
        contentAlignment = Alignment.TopStart,
    ) {

        // Padding comes before size and the click handler, so the tappable area is the 32dp icon
        // itself, inset 16dp from the start edge.
        Image(
            painter = painterResource(DrawableIds.ic_back),
            contentDescription = "back",
            modifier = Modifier.padding(start = 16.dp)
                .size(32.dp).align(Alignment.CenterStart)
                .noRippleClickable(onClick = onBackClick)
        )

        // The title is centred on the full bar width, not on the space beside the icon.
        Text(
            text = title, modifier = Modifier.align(Alignment.Center),
            color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.W900
        )
    }
}
