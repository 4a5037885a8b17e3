/*
 * Draws an animated on/off switch: a rounded track with a circular thumb that slides and changes
 * color when checked changes. The caller owns the state, because the switch never flips checked
 * itself, so onClick must update it for anything to move.
 */
package com.cs.bd.bdMediation.global.widgets

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import com.cs.bd.bdMediation.ui.theme.Color_FF0F0F0F
import com.cs.bd.bdMediation.ui.theme.Color_FF444444

/**
 * Size comes only from the modifier; without one the track just wraps the 24 dp thumb.
 */
@Composable
fun SwitchButton(
    modifier: Modifier = Modifier,
    checked: Boolean,
    thumbColor: Color = Color_FF444444,
    unCheckThumbColor: Color = Color_FF444444,
    trackerColor: Color = Color.White,
    unCheckTrackerColor: Color = Color_FF0F0F0F,
    onClick: () -> Unit
) {
    // Each animated value restarts from its current value whenever checked flips, so fast taps
    // reverse smoothly.
    val bg by animateColorAsState(
        if (checked) trackerColor else unCheckTrackerColor,
        label = "bg"
    )
    val thumb by animateColorAsState(
        if (checked) thumbColor else unCheckThumbColor,
        label = "thumbColor"
    )

    // For example, a track 48 dp wide puts the checked thumb at 22 to 46 dp, leaving a 2 dp margin
    // on each side.
    val offsetX by animateDpAsState(
        if (checked) 22.dp else 2.dp,
        label = "offset x"
    )
    val haptic = LocalHapticFeedback.current
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(bg)
            .clickable {
                // Haptic feedback fires before the callback on every tap, whether or not the
                // caller changes state.
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                onClick.invoke()
            }
    ) {
        Spacer(
            modifier = Modifier
                .align(Alignment.CenterStart)
                // Slides the thumb without affecting layout
                .graphicsLayer { translationX = offsetX.toPx() }
                .size(24.dp)
                .clip(CircleShape)
                .background(thumb)
        )
    }
}
