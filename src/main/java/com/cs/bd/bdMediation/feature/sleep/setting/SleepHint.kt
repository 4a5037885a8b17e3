/*
 * Draws a bottom prompt over a dimmed full-screen backdrop, made of an illustration, two text
 * lines, a main button and a smaller text action below it. A statistic event is posted whenever
 * show turns true. Both actions post the same click event, told apart by extInfo2, and then call
 * onContinue. Only the lower action also writes false under "show_sleep_monitor_hint". The
 * composable never changes show itself, so the caller must hide it from onContinue.
 */
package com.cs.bd.bdMediation.feature.sleep.setting

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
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
import androidx.compose.material3.Text

import app.resources.DrawableIds
import app.resources.StringResources

import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.global.ext.noRippleClickable
import com.cs.bd.bdMediation.global.widgets.PullUpDialog
import com.cs.bd.bdMediation.ui.theme.Color_FF1A1A1A
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF

import com.cs.bd.bdMediation.global.utils.StoreUtils

/**
 * Uses the default parameters, so the preview renders the visible state with a no-op callback.
 */
@Preview
@Composable
private fun RootPreview() {
    SleepHint()
}

/**
 * show defaults to true and onContinue to an empty lambda, so a call with no arguments displays
 * the prompt but does nothing when tapped.
 */
@Composable
fun SleepHint(
    show: Boolean = true,
    onContinue: () -> Unit = {}
) {
    // Keyed on show, this reruns only when show changes. It posts on first composition with true
    // and on each false-to-true switch, never when the prompt hides or merely recomposes.
    LaunchedEffect(show) {
        if (show) {
            Mediation104Statistic.post104("f000_charge_show")
        }
    }
    // 根据 show 切换背景颜色,增加缓动效果
    val backgroundColor by animateColorAsState(
        targetValue = if (show) Color.Black.copy(alpha = 0.6f) else Color.Transparent,
        label = "background"
    )

    // BottomCenter alignment pins the sheet to the bottom edge, while the animated background
    // fades between 60% black and transparent.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor),
        contentAlignment = Alignment.BottomCenter
    ) {
        PullUpDialog(show) {
            // This one value sets both the column's top padding and the button's corner radius, so
            // editing it changes both.
            val corner = 24.dp
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color_FF1A1A1A)
                    .navigationBarsPadding()
                    .padding(top = corner, bottom = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Padding comes before fillMaxWidth, so the width is the column width minus 76dp,
                // and aspectRatio sets height to width / 1.5. For example, a 360dp column gives a
                // 284dp by about 189dp image.
                Image(
                    painterResource(DrawableIds.bg_sleep_monitoring),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(38.dp)
                        .fillMaxWidth()
                        .aspectRatio(1.5f),
                )
                // This is the shared side inset for the text lines. The main button uses 40dp
                // instead.
                val padding = 29.dp
                Text(
                    stringResource(StringResources.sl_nosleep_phoneput_1),
                    modifier = Modifier
                        .padding(top = 28.dp)
                        .padding(horizontal = padding)
                        .fillMaxWidth(),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
                Text(
                    stringResource(StringResources.sl_nosleep_phoneput_2),
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .padding(horizontal = padding)
                        .fillMaxWidth(),
                    color = Color.White.copy(alpha = 0.5f),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                )
                // Modifier order matters here. Clip comes before background so the blue fill is
                // rounded, and clickable sits after padding, so the outer margins are not
                // tappable. wrapContentSize comes last, so the whole 48dp pill responds while the
                // label is centred inside it.
                Text(
                    stringResource(StringResources.sl_nosleep_phoneput_3),
                    modifier = Modifier
                        .padding(top = 30.dp)
                        .padding(horizontal = 40.dp)
                        .fillMaxWidth()
                        .height(48.dp)
                        .clip(RoundedCornerShape(corner))
                        .background(Color_FF4F6CFF)
                        .clickable {
                            // extInfo2 "1" marks the main button. The event is posted before
                            // control passes to the caller.
                            Mediation104Statistic.post104("c000_charge_result", extInfo2 = "1")
                            onContinue()
                        }
                        .wrapContentSize(Alignment.Center),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                // Here wrapContentSize comes before the click modifier, so only the text's own
                // bounds respond, not the full row width.
                Text(
                    stringResource(StringResources.sl_nosleep_phoneput_4),
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .padding(horizontal = padding)
                        .fillMaxWidth()
                        .wrapContentSize(Alignment.Center)
                        .noRippleClickable {
                            // The key is written before the event and the callback. This is the
                            // only action in the prompt that stores it.
                            StoreUtils.put("show_sleep_monitor_hint", false)
                            Mediation104Statistic.post104("c000_charge_result", extInfo2 = "2")
                            onContinue()
                        },
                    color = Color.White.copy(alpha = 0.5f),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
