/*
 * Draws one report section as two siblings emitted into the caller's Column: a header row with a
 * 36dp icon and a bold white title, then the body text in 80% white. As a ColumnScope extension it
 * can only be called inside a Column, where the two pieces stack vertically.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.qualityReport.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ColumnScope.ReportInfoCard(iconResId: Int, title: String, content: String) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(iconResId),
            contentDescription = null,
            modifier = Modifier.size(36.dp)
        )
        Text(
            text = title,
            modifier = Modifier.padding(start = 8.dp),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
    // The 40dp bottom padding is the only spacing between one section's body and the next card's
    // header, since the Row adds no vertical padding.
    Text(
        text = content,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp, bottom = 40.dp)
            .padding(horizontal = 24.dp),
        color = Color.White.copy(alpha = 0.8f),
        fontSize = 14.sp
    )
}
