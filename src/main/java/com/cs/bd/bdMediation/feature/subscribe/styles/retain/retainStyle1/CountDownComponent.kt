/*
 * Shows a millisecond countdown as an MM:SS clock made of four digit tiles. CountDownComponent
 * turns the milliseconds into whole seconds, and formatSeconds splits those seconds into tens and
 * ones of minutes and seconds. TimeItem draws each digit as a fixed-size rounded tile. An image
 * separates the minute pair from the second pair.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.retain.retainStyle1

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.resources.DrawableIds

import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF

@Composable
fun CountDownComponent(countDown: Long) {
    // Dividing by 1000F and then calling toInt drops the fraction, so 59999 ms becomes 59 seconds,
    // which gives ["0", "0", "5", "9"]. At 100 minutes or more, the first element has more than
    // one digit, for example "10" for 6000 seconds.
    val countList = formatSeconds((countDown / 1000F).toInt())
    Row(
        modifier = Modifier.padding(horizontal = 36.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Indexes 0 to 3 are always present because formatSeconds always returns exactly four
        // strings.
        TimeItem(countList[0])
        Spacer(modifier = Modifier.width(9.dp))
        TimeItem(countList[1])
        // The separator is 48dp tall, the same height as each TimeItem tile, so the row stays
        // level.
        Image(
            painter = painterResource(DrawableIds.image_subscribe3_popup_twodot),
            contentDescription = null,
            modifier = Modifier
                .size(22.dp, 48.dp)
        )
        TimeItem(countList[2])
        Spacer(modifier = Modifier.width(9.dp))
        TimeItem(countList[3])
    }
}

@Composable
fun TimeItem(text: String) {
    // The background is painted at the fixed 47x48 size, and wrapContentSize then centres the
    // smaller text inside that tile.
    Text(
        text,
        Modifier
            .size(47.dp, 48.dp)
            .clip(RoundedCornerShape(11.dp))
            .background(Color.White.copy(alpha = 0.65f))
            .wrapContentSize(),
        color = Color_FF4F6CFF,
        fontSize = 28.sp,
        fontWeight = FontWeight.Black
    )
}


/**
 *
 * 时间 转 个十
 *
 * @param totalSeconds 例：(360秒)
 *
 * @return 返回 ["0", "6", "0", "0"]
 *
 */
fun formatSeconds(totalSeconds: Int): List<String> =
    listOf(
        totalSeconds / 60 / 10,           // 十位分钟
        totalSeconds / 60 % 10,           // 个位分钟
        totalSeconds % 60 / 10,           // 十位秒
        totalSeconds % 60 % 10            // 个位秒
    ).map { it.toString() }
