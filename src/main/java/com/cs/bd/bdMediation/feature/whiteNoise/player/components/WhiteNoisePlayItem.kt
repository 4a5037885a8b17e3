/*
 * Renders one row of a white-noise mix list, plus a blank placeholder row of the same size. The
 * row has a cover image, the item's name with a failure marker, a volume bar and an optional
 * delete button. The item's download state controls several things at once: which image source
 * loads, whether a spinning overlay covers the image, whether the warning icon shows and whether
 * tapping the cover calls onRetry. The row keeps no state of its own and passes delete, retry and
 * volume events up to the caller.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.player.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import app.resources.DrawableIds

import com.cs.bd.bdMediation.data.model.whiteNoise.AudioResourceItem
import com.cs.bd.bdMediation.data.model.whiteNoise.ResDownloadState
import com.cs.bd.bdMediation.global.ext.infiniteRotate
import com.cs.bd.bdMediation.global.ext.noRippleClickable

@Composable
@Preview
private fun PreviewWNoisePlayItem() {
    val audioResourceItem = AudioResourceItem(
        0,
        "test",
        "",
        "",
        "",
        "",
    )
    // Only the item is passed, so the preview uses the defaults: the delete button is shown and
    // every callback does nothing.
    WhiteNoisePlayItem(audioResourceItem)
}

@Composable
fun WhiteNoisePlayItem(
    audioResource: AudioResourceItem,
    isShowDelBtn: Boolean = true,
    onDel: () -> Unit = {},
    onRetry: () -> Unit = {},
    onVolumeChange: (Float) -> Unit = {},
) {
    // The fixed 92dp height and the 16dp/20dp side padding match WhiteNoisePlayItemSpacer, so a
    // spacer takes exactly the space of one row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(92.dp)
            .padding(start = 16.dp, end = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Tapping the cover retries only after a failed download
        Box(modifier = Modifier.noRippleClickable(audioResource.downloadState == ResDownloadState.Failure,
            onRetry), contentAlignment = Alignment.TopStart) {
            // The preview field is used only after a successful download; Loading and Failure both
            // fall back to the background field.
            val res = when(audioResource.downloadState) {
                ResDownloadState.Success -> audioResource.preview
                else -> audioResource.background
            }

            // Placeholder and error share ic_default, so the 60dp slot shows that drawable both
            // while the image loads and if it cannot load.
            AsyncImage(
                model = res,
                contentDescription = null,
                modifier = Modifier.size(60.dp),
                placeholder = painterResource(DrawableIds.ic_default),
                error = painterResource(DrawableIds.ic_default)
            )

            // This image is declared after AsyncImage in the same Box, so it is drawn on top of
            // the cover at the same 60dp size while the download is in progress.
            if (audioResource.downloadState == ResDownloadState.Loading) {
                Image(
                    painter = painterResource(DrawableIds.home_white_noise_loading),
                    contentDescription = null,
                    modifier = Modifier
                        .size(60.dp)
                        .infiniteRotate(),
                )
            }
        }

        // With weight(1f), this column gets whatever width is left after the 60dp cover and the
        // optional 40dp button.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp, end = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = audioResource.name,
                    modifier = Modifier.padding(start = 8.dp),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp
                    )
                )
                // The padding comes after size, so the 4dp gap sits inside the 12dp box and is not
                // added to it.
                if (audioResource.downloadState == ResDownloadState.Failure) {
                    Image(painter = painterResource(DrawableIds.ic_warning),
                        contentDescription = null,
                        modifier = Modifier
                            .size(12.dp)
                            .padding(start = 4.dp))
                }
            }

            // The bar's value comes from audioResource.volume, and changes go out through
            // onVolumeChange.
            VolumeBar(Modifier.padding(top = 4.dp), audioResource.volume, onVolumeChange)

        }

        // When the button is hidden, no space is kept for it, and the weighted column widens to
        // fill the gap.
        if (isShowDelBtn) {
            // Unlike the cover, this uses the standard clickable with ripple feedback, and it
            // responds in every download state.
            Image(
                painter = painterResource(DrawableIds.ic_sleep_deldet1012),
                contentDescription = null,
                modifier = Modifier
                    .size(40.dp)
                    .clickable(onClick = onDel),
            )
        }
    }
}

@Composable
fun WhiteNoisePlayItemSpacer() {
    // Spacer draws nothing, so only its width and 92dp height matter; the padding only mirrors the
    // row's modifier.
    Spacer(modifier = Modifier
        .fillMaxWidth()
        .height(92.dp)
        .padding(start = 16.dp, end = 20.dp))
}
