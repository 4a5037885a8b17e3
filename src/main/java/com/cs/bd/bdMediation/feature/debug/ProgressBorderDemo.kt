/*
 * Interactive preview of RoundedBorderProgress. One remembered float drives three things: the
 * border progress, the percentage label and the slider position. Dragging the slider writes that
 * float, which recomposes all three. The slider is limited to 0..1, so the value always stays a
 * fraction.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.cs.bd.bdMediation.feature.whiteNoise.player.components.RoundedBorderProgress

@Composable
fun ProgressBarDemo() {
    // Starts at half progress. remember keeps the value across recompositions but not across
    // configuration changes, so rotating the device resets it to 0.5.
    val progressState = remember { mutableFloatStateOf(0.5f) }

    // Fills the width with 16dp padding and centres the border, label and slider horizontally.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 使用进度条
        RoundedBorderProgress(
            progress = progressState.floatValue,
            borderColor = Color.Gray,
            progressColor = Color.Blue,
            borderWidth = 8.dp,
            cornerRadius = 16.dp
        ) {
            // Content drawn inside the progress border, padded so the text clears the 8dp stroke.
            Text(
                text = "Play",
                modifier = Modifier.padding(16.dp)
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // toInt truncates rather than rounds, so 0.567f becomes 56.699997 and is shown as
        // "Progress: 56%".
        Text(text = "Progress: ${(progressState.floatValue * 100).toInt()}%")

        // 控制进度条
        Slider(
            value = progressState.floatValue,
            onValueChange = { progressState.floatValue = it },
            valueRange = 0f..1f
        )
    }
}
