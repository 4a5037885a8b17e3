/*
 * Draws one selectable white-noise card: a 72dp circular image, with an optional spinning loading
 * overlay stacked in a Box, and a centered white caption below it. The caller passes in the
 * selection and loading flags and receives taps through onSelectedItem. The composable keeps no
 * state of its own, so the caller must hold and update those flags.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.combination

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import app.resources.DrawableIds
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.global.ext.infiniteRotate
import com.cs.bd.bdMediation.global.ext.noRippleClickable

@Preview
@Composable
private fun PreviewWhiteNoiseItem() {
    WhiteNoiseItem(
        cardDetail = CardDetailDTO.default.copy(correlateName = "测试"),
        isLoading = true,
    )
}

@Composable
fun WhiteNoiseItem(
    cardDetail: CardDetailDTO,
    isSelected: Boolean = false,
    isLoading: Boolean = false,
    onSelectedItem: () -> Unit = {}
) {
    // Taps anywhere on the column, on the image or on the caption, call onSelectedItem without a
    // ripple.
    Column(
        modifier = Modifier.noRippleClickable {
            onSelectedItem()
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(contentAlignment = Alignment.TopStart) {
            // Selection only changes the image source: preview when selected, background
            // otherwise. Both show the default drawable while loading and on error.
            val imageUrl = if (isSelected) cardDetail.preview else cardDetail.background
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier.size(72.dp)
                    .clip(CircleShape),
                placeholder = painterResource(DrawableIds.ic_default),
                error = painterResource(DrawableIds.ic_default),
            )
            // The overlay has the same 72dp size and TopStart alignment as the image, so it sits
            // exactly over it and rotates for as long as isLoading is true.
            if (isLoading) {
                Image(
                    painter = painterResource(DrawableIds.home_white_noise_loading),
                    contentDescription = null,
                    modifier = Modifier.size(72.dp).infiniteRotate()
                )
            }
        }
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = cardDetail.correlateName,
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = Color.White,
                fontSize = 11.sp
            )
        )
    }
}
