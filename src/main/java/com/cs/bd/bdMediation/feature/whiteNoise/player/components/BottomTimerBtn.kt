/*
 * Draws the sleep-timer button: a timer icon wrapped in a rounded progress border, with a label
 * underneath. The caller passes in both the progress fraction and the remaining countdown in
 * milliseconds, so the button updates only when it is recomposed with new values. The progress
 * drives the border state, and the countdown picks the label text: either the remaining time or a
 * localized default name. Tapping anywhere on the column calls onClick.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.player.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.resources.StringResources
import com.cs.bd.bdMediation.global.utils.TimeUtils
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF

@Composable
fun BottomTimerBtn(
    modifier: Modifier = Modifier,
    progress: Float,
    countDownMS: Long,
    onClick: () -> Unit = {},
) {
    Column(
        modifier = modifier.clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // isEnable is true only for progress above 0, so a progress of 0f or below marks the
        // indicator as disabled; the base border is transparent.
        RoundedBorderProgress(
            modifier = Modifier.size(36.dp),
            isEnable = progress > 0f,
            progress = progress,
            borderColor = Color.Transparent,
            progressColor = Color_FF4F6CFF,
            borderWidth = 1.5.dp,
        ) {
            // The icon fills whatever space the progress wrapper gives its content, inside the
            // 36dp size.
            Icon(
                modifier = Modifier.fillMaxSize(),
                imageVector = Icons.Outlined.Timer,
                contentDescription = "timer",
                tint = Color.White,
            )
        }

        // A positive countdown is shown as a formatted duration; 0 or a negative value falls back
        // to the localized timer name, so an inactive timer shows its name instead of a zero time.
        val text = if (countDownMS > 0) {
            TimeUtils.formatMsToDurationStr(countDownMS)
        } else {
            stringResource(StringResources.sl_whitenoisepage_timername)
        }
        // Centre alignment keeps the label centred under the icon if it wraps.
        Text(text = text, modifier = Modifier.padding(top = 8.dp), fontSize = 14.sp, color = Color.White, textAlign = TextAlign.Center)
    }
}
