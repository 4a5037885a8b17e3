/*
 * Two pill-shaped message composables: a centered dark text toast, and a blue network-error banner
 * whose tap calls a caller-supplied retry lambda. Neither keeps state; each draws only from its
 * arguments and theme colours.
 */
package com.cs.bd.bdMediation.global.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.DrawableIds
import app.resources.StringResources
import com.cs.bd.bdMediation.global.ext.debouncedClickable
import com.cs.bd.bdMediation.ui.theme.Color_FF1A1A1A
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF

@Preview
@Composable
private fun CommonSackBarPreview() {
    // A long message shows how the bubble wraps text across lines.
    CommonSnackBar("toast最大换行效果展示toast最大换行效果展示toast最大换行效果展示")
}

@Composable
fun CommonSnackBar(text: String) {
    // The outer box fills the parent so the bubble sits in the middle of whatever area hosts it.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The first padding lies outside the clip and background, so it is a transparent margin;
        // the last lies inside the pill. On a 360dp-wide parent the text gets at most 360 − 100 −
        // 52 = 208dp before wrapping.
        Box(
            modifier = Modifier
                .padding(horizontal = 50.dp)
                .clip(RoundedCornerShape(35.dp))
                .background(Color_FF1A1A1A)
                .padding(horizontal = 26.dp, vertical = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Preview
@Composable
private fun NetworkErrorPreview() {
    NetworkErrorSnackBar()
}

@Composable
fun NetworkErrorSnackBar(
    modifier: Modifier = Modifier,
    onRetry: () -> Unit = {},
) {
    // The 22dp radius is more than half the 40dp height, so the ends are fully round.
    Row(
        modifier = modifier
            .height(40.dp)
            .clip(RoundedCornerShape(22.dp))
            .background(Color_FF4F6CFF)
            .debouncedClickable { onRetry() }
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(DrawableIds.ic_refresh),
            contentDescription = "refresh",
            modifier = Modifier.size(32.dp),
        )
        // This gap separates the 32dp icon from the message.
        Spacer(Modifier.width(4.dp))
        Text(
            text = stringResource(StringResources.sl_musicplay_networkerror),
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Normal,
        )
    }
}
