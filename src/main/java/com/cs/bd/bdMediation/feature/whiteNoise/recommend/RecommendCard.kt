/*
 * Draws a recommendation card for a resource: a 2x2 grid of circular music covers beside the
 * resource name and a comma-joined list of its track names. SkeletonRecommendCard draws the same
 * layout as pulsing placeholder shapes, so the two can swap in place while data loads. The two
 * preview functions render each of them with fixed data.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.recommend

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.cs.bd.bdMediation.R
import com.cs.bd.bdMediation.data.network.response.sleepAudio.MusicInfoDTO
import com.cs.bd.bdMediation.data.network.response.sleepAudio.ResourceInfoDTO
import com.cs.bd.bdMediation.feature.home.widgets.skeleton.shimmerAlpha
import com.cs.bd.bdMediation.global.ext.debouncedClickable
import com.cs.bd.bdMediation.ui.theme.Color_1AFFFFFF
import com.cs.bd.bdMediation.ui.theme.Color_FF232323

@Composable
fun RecommendCard(resourceInfoDTO: ResourceInfoDTO, onClick: () -> Unit = {}) {
    // When musicList is null the card emits nothing at all, so the caller's layout collapses
    // rather than showing an empty card. An empty list still draws the card, with four white
    // circles and a blank subtitle.
    resourceInfoDTO.musicList?.let { musicList ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .debouncedClickable(onClick = onClick)
                .background(Color_FF232323, RoundedCornerShape(28.dp))
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The sizes fit exactly: 104dp minus 8dp content padding on each side leaves 88dp,
            // which is two 40dp circles plus one 8dp gap, both across and down. Only two rows fit
            // in the box, so covers beyond the fourth fall outside it.
            LazyVerticalGrid(
                modifier = Modifier.size(104.dp),
                columns = GridCells.Fixed(2),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                contentPadding = PaddingValues(8.dp),
                content = {
                    items(musicList.size) {
                        // Each cover loads from the track's preview field and shows the ic_default
                        // drawable until the image arrives.
                        AsyncImage(
                            modifier = Modifier
                                .size(40.dp)
                                .clip(CircleShape),
                            model = musicList[it].preview,
                            contentDescription = null,
                            placeholder = painterResource(R.drawable.ic_default)
                        )
                    }
                    // Fill the 2x2 grid with placeholders when fewer than four covers are available
                    items((4 - musicList.size).coerceAtLeast(0)) {
                        // With one cover, 4 - 1 = 3 white circles fill the rest of the grid. With
                        // six covers, -2 is raised to 0, so no filler is drawn.
                        Spacer(
                            modifier = Modifier
                                .size(40.dp)
                                .background(
                                    color = Color.White,
                                    shape = CircleShape
                                )
                        )
                    }
                })

            Column(modifier = Modifier.padding(start = 12.dp, end = 8.dp)) {
                Text(
                    text = resourceInfoDTO.resourceName,
                    style = TextStyle(color = Color.White, fontSize = 16.sp)
                )
                Text(
                    modifier = Modifier.padding(top = 7.dp),
                    text = musicList.joinToString(",") { it.musicName },
                    style = TextStyle(
                        color = Color.White.copy(alpha = 0.6f),
                        fontSize = 14.sp
                    )
                )
            }
        }
    }
}

@Composable
fun SkeletonRecommendCard() {

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color_FF232323, RoundedCornerShape(28.dp))
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // A single alpha value is read once and shared by every placeholder shape below, so all
        // the shapes pulse in step.
        val alpha = shimmerAlpha()
        val shimmerColor = Color_1AFFFFFF.copy(alpha = alpha)

        // This mirrors the real card's grid, 104dp with two columns, 8dp spacing and padding, so
        // the skeleton occupies the same footprint.
        LazyVerticalGrid(
            modifier = Modifier.size(104.dp),
            columns = GridCells.Fixed(2),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            contentPadding = PaddingValues(8.dp),
            content = {
                items(4) {
                    Spacer(
                        modifier = Modifier
                            .size(40.dp)
                            .background(shimmerColor, CircleShape)
                    )
                }
            })

        // This column uses 12dp padding on all sides, while the real card's text column uses start
        // 12dp and end 8dp.
        Column(
            modifier = Modifier.padding(12.dp)
        ) {

            // This 20dp-tall bar stands in for the 16sp resource name.
            Spacer(
                modifier = Modifier
                    .size(117.dp, 20.dp)
                    .background(shimmerColor, RoundedCornerShape(10.dp))
            )

            // The two 14dp bars of different widths (225dp and 154dp) stand in for the track-name
            // line.
            Spacer(
                modifier = Modifier
                    .padding(top = 7.dp)
                    .size(225.dp, 14.dp)
                    .background(shimmerColor, RoundedCornerShape(10.dp)),
            )

            Spacer(
                modifier = Modifier
                    .padding(top = 7.dp)
                    .size(154.dp, 14.dp)
                    .background(shimmerColor, RoundedCornerShape(10.dp))
            )

        }

    }

}


@Preview
@Composable
private fun PreviewRecommendCard() {
    // Four tracks fill the cover grid exactly, so the preview draws no white filler circles.
    RecommendCard(
        ResourceInfoDTO.Default.copy(
            resourceName = "混响",
            musicList = listOf(
                MusicInfoDTO.Default.copy(musicName = "Mediation1"),
                MusicInfoDTO.Default.copy(musicName = "Mediation2"),
                MusicInfoDTO.Default.copy(musicName = "Mediation3"),
                MusicInfoDTO.Default.copy(musicName = "Mediation4"),
            )
        )
    )
}

@Preview
@Composable
private fun PreviewSkeletonRecommendCard() {
    // This preview shows the shimmer placeholders without any data.
    SkeletonRecommendCard()
}
