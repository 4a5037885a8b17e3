/*
 * A custom slider track, built as a composable lambda that receives the slider's SliderState. The
 * track is a 3dp row made of two spacers: a solid white active part sized from the slider value,
 * and a 20%-alpha white remainder.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.player.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object ComposableSingletonsVolumeBarKt {
    /**
     * SliderState is an experimental Material3 API, so the lambda must opt in to use it.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    internal val lambda1: @Composable (SliderState) -> Unit =
        { sliderPositions: SliderState ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(3.dp),
                Arrangement.Start,
                Alignment.Top,
                {
                    // The slider value is treated directly as a fraction of the row width. That
                    // holds when the value range is 0 to 1: a value of 0.3 fills 30% of the width.
                    Spacer(
                        Modifier
                            .fillMaxWidth(sliderPositions.value)
                            .height(3.dp)
                            .background(Color.White, RoundedCornerShape(9.dp))
                    )
                    // The weight makes this spacer get the leftover width after the active part is
                    // measured. With a value of 0.3 it fills the other 70%, so the two parts
                    // always add up to the full row.
                    Spacer(
                        Modifier
                            .weight(1f)
                            .height(3.dp)
                            .background(
                                Color.White.copy(alpha = 0.2f),
                                RoundedCornerShape(9.dp)
                            )
                    )
                })
        }
}
