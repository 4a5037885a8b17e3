/*
 * Shows a full-screen placeholder when there are no sleep records, with an image centred above a
 * dimmed message.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.day

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.DrawableIds

@Composable
fun StatisticsEmptyScreen() {
    // Centring is done within the height left after the navigation bar inset and the extra 100dp
    // bottom padding, so the content sits above the true middle of the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding()
            .padding(bottom = 100.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(
                DrawableIds.ic_stats_empty
            ),
            modifier = Modifier.size(130.dp),
            contentDescription = null
        )
        // The message is drawn in 50% white, dimmer than the 60% date text on the record cards.
        Text(
            text = "There's no sleep record for today.",
            fontSize = 14.sp,
            color = Color.White.copy(alpha = 0.5f)
        )
    }
}
