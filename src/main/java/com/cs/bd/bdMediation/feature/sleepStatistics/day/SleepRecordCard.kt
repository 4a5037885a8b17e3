/*
 * Jetpack Compose row components for a sleep statistics list: MonthHeader draws a full-width white
 * month label, and SleepRecordCard draws one rounded dark card with a sleep icon, the date, the
 * record count and an arrow. The card takes a click callback that defaults to doing nothing, and
 * the preview shows both composables with sample values.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.day

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.DrawableIds
import com.cs.bd.bdMediation.global.ext.debouncedClickable
import com.cs.bd.bdMediation.ui.theme.Color_FF1D1E28

@Composable
fun MonthHeader(month: String) {
    // The two padding calls add up, giving 5dp above and below the label and 8dp before it; the
    // label is not centred.
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp)
            .padding(start = 8.dp),
        text = month,
        fontSize = 14.sp,
        color = Color.White
    )
}

@Preview
@Composable
private fun PreviewSleepRecordCard() {
    MonthHeader("12月")
    // No onClick is passed here, so the card uses its default empty callback.
    SleepRecordCard("2024.09.01",4)
}


@Composable
fun SleepRecordCard(dateStr: String,recordCount:Int, onClick: () -> Unit = {}) {
    // Modifier order matters here: the outer 8dp vertical padding sits outside the background and
    // acts as a gap between cards. The inner 16dp padding sits inside the rounded fill. The click
    // modifier comes after the inner padding, so it covers only the content area and not the 16dp
    // border.
    Row(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .fillMaxWidth()
            .background(
                color = Color_FF1D1E28,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(16.dp)
            .debouncedClickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Left image
        Image(
            painter = painterResource(id = DrawableIds.ic_tag_bar_sleep_on),
            contentDescription = null,
            modifier = Modifier.size(40.dp)
        )

        // The title and date stack in this column, 10dp right of the icon, and stay left-aligned.
        Column(
            modifier = Modifier.padding(start = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = "Sleep", fontSize = 14.sp, color = Color.White)
            // The date string is shown exactly as passed, in 60% white, 2dp below the title.
            Text(
                text = dateStr,
                fontSize = 12.sp,
                color = Color.White.copy(alpha = 0.6f),
                modifier = Modifier.padding(top = 2.dp)
            )
        }
        // Spacer to push the rest of the content to the end
        Spacer(modifier = Modifier.weight(1f))

        // Right data
        Text(
            text = "$recordCount TIMES",
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )

        // The arrow follows the count directly with no spacing between them.
        Image(
            modifier = Modifier.size(width = 18.dp, height = 24.dp),
            painter = painterResource(id = DrawableIds.ic_arrow),
            contentDescription = null
        )

    }
}
