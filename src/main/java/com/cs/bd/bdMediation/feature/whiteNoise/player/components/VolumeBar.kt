/*
 * Stateless volume slider: the caller holds the volume and receives every drag value through
 * onVolumeChange. The slider fills the width and uses a 12dp white circle as its thumb.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.player.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The volume slider of one playing white noise (0..1), drawn with the thin track of
 * ComposableSingletonsVolumeBarKt and a small white thumb.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VolumeBar(modifier: Modifier = Modifier, volume: Float, onVolumeChange: (Float) -> Unit) {
    // No valueRange is passed, so Slider's default 0..1 applies; the thumb moves only once the
    // caller passes the new value back as volume.
    Slider(
        value = volume,
        onValueChange = onVolumeChange,
        modifier = modifier.fillMaxWidth(),
        thumb = { Box(Modifier.size(12.dp).background(Color.White, CircleShape)) },
        track = ComposableSingletonsVolumeBarKt.lambda1,
    )
}
