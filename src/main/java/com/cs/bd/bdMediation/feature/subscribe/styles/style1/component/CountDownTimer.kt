/*
 * Shows a live countdown as four rounded blue number boxes separated by dot images, centered in a
 * full-width row. The remaining time is read from a CountdownTimerState flow, split by
 * TimeUtils.formatMilliseconds into an indexed list of integers, and each of the first four
 * entries is zero-padded into its own box. The state can be supplied by the caller or created
 * here.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style1.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.resources.DrawableIds

import com.cs.bd.bdMediation.global.ext.collectConflateAsState
import com.cs.bd.bdMediation.global.utils.TimeUtils
import com.cs.bd.bdMediation.global.widgets.CountdownTimerState
import com.cs.bd.bdMediation.global.widgets.rememberCountDownState
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF

/**
 * Each new remaining value recomposes the row. The default state is made by rememberCountDownState
 * with an empty callback, so a caller that must react to the countdown or share it must pass its
 * own state.
 */
@Composable
internal fun CountDownTimer(
    countdownTimerState: CountdownTimerState = rememberCountDownState {

    }
) {
    // Delegating with by means reading remaining in this body subscribes the composable, so each
    // collected value triggers a recomposition.
    val remaining by countdownTimerState.remainingTime.collectConflateAsState()
    // Recomputed on every recomposition. The result must hold at least four integer entries, since
    // indexes 0 to 3 are read below and %d rejects non-integer values.
    val formatTime = TimeUtils.formatMilliseconds(remaining)
    // Four boxes alternate with three separator images, so the order of children fixes the visual
    // order of the fields.
    Row(
        modifier = Modifier
            .padding(bottom = 12.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // %02d pads to at least two digits, so 5 shows as "05". A value of 100 or more prints
        // wider and widens its box.
        Text(
            "%02d".format(formatTime[0]),
            modifier = Modifier
                .background(
                    Color_FF4F6CFF,
                    shape = RoundedCornerShape(16.dp)
                )
                .padding(16.dp, 13.dp),
            color = Color.White,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold
        )
        // Purely decorative, so a null contentDescription keeps it out of accessibility services.
        Image(
            painter = painterResource(DrawableIds.image_subscribe3_twodot),
            contentDescription = null,
            modifier = Modifier.size(22.dp, 48.dp)
        )
        Text(
            "%02d".format(formatTime[1]),
            modifier = Modifier
                .background(
                    Color_FF4F6CFF,
                    shape = RoundedCornerShape(16.dp)
                )
                .padding(16.dp, 13.dp),
            color = Color.White,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold
        )
        Image(
            painter = painterResource(DrawableIds.image_subscribe3_twodot),
            contentDescription = null,
            modifier = Modifier.size(22.dp, 48.dp)
        )
        Text(
            "%02d".format(formatTime[2]),
            modifier = Modifier
                .background(
                    Color_FF4F6CFF,
                    shape = RoundedCornerShape(16.dp)
                )
                .padding(16.dp, 13.dp),
            color = Color.White,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold
        )
        Image(
            painter = painterResource(DrawableIds.image_subscribe3_twodot),
            contentDescription = null,
            modifier = Modifier.size(22.dp, 48.dp)
        )
        // The fourth entry is integer-divided by 10 before padding, so 987 shows as "98" and 40
        // shows as "04".
        Text(
            "%02d".format(formatTime[3]/10),
            modifier = Modifier
                .background(
                    Color_FF4F6CFF,
                    shape = RoundedCornerShape(16.dp)
                )
                .padding(16.dp, 13.dp),
            color = Color.White,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
