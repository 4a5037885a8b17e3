/*
 * Shows a full-screen wake-up view: a vertical blue gradient with a wave along the bottom, an
 * optional ringtone header, the alarm block and two text buttons. It reads only a
 * SleepMonitorState and keeps no state of its own. The ringtone header appears when state.ringtone
 * is non-null, and the alarm time and on flag go to GetUpAlarmComponent. Taps go to four
 * caller-supplied callbacks that default to no-ops, so the caller decides what each button does.
 */
package com.cs.bd.bdMediation.feature.sleep.monitor

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.DrawableIds
import app.resources.StringResources
import com.cs.bd.bdMediation.feature.sleep.WaveBackground
import com.cs.bd.bdMediation.global.ext.noRippleClickable
import com.cs.bd.bdMediation.global.widgets.SoundScenePlayIndication
import com.cs.bd.bdMediation.ui.theme.Color_4D020F53
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF
import com.cs.bd.bdMediation.ui.theme.Color_FF5571FF
import com.cs.bd.bdMediation.ui.theme.Color_FFA7B5FF

/**
 * Uses a default-constructed state and no-op callbacks, so whether the ringtone header shows
 * depends on that state's default ringtone.
 */
@Preview
@Composable
private fun GetUpPreview() {
    SleepMonitorGetUpScreen(SleepMonitorState())
}

/*
* 模块:闹钟
* 页面:唤醒
* */
@Composable
fun SleepMonitorGetUpScreen(
    state: SleepMonitorState,
    onClickAlarm: () -> Unit = {},
    onClickGetupLater: () -> Unit = {},
    onClickGetup: () -> Unit = {},
    onClickCopyright: () -> Unit = {},
) {
    // The gradient runs from Color_FF4F6CFF at the top to Color_FFA7B5FF at the bottom.
    // WaveBackground is composed before the inner Box, so it is drawn behind all other content.
    Box(
        modifier = Modifier.fillMaxSize().background(
            brush = Brush.verticalGradient(listOf(Color_FF4F6CFF, Color_FFA7B5FF))
        ),
        contentAlignment = Alignment.TopCenter
    ) {
        WaveBackground(modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter))
        // systemBarsPadding applies only to this inner Box, so the gradient and wave still extend
        // under the status and navigation bars while text and buttons stay clear of them.
        Box(
            modifier = Modifier.fillMaxSize().systemBarsPadding(),
            contentAlignment = Alignment.TopStart
        ) {
            // With a null ringtone nothing is drawn in its place. The alarm column below keeps its
            // position because it uses a fixed 144dp top padding instead of stacking under the
            // header.
            state.ringtone?.let { ringtone ->
                Column(
                    modifier = Modifier.padding(12.dp).align(Alignment.TopCenter),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // playing is always true, so the indicator animates for as long as this
                        // screen is shown.
                        SoundScenePlayIndication(
                            modifier = Modifier.size(20.dp),
                            playing = true
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = ringtone.correlateName,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            color = Color.White
                        )
                    }
                    Row(
                        modifier = Modifier.padding(top = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The author name is drawn in white at 70% opacity, dimmer than the
                        // ringtone name above it.
                        Text(
                            text = "by ${ringtone.authorName}",
                            color = Color.White.copy(alpha = 0.7f),
                            fontSize = 16.sp
                        )
                        // contentDescription is null, so accessibility services do not announce
                        // the icon. noRippleClickable handles its tap without a ripple.
                        Image(
                            painter = painterResource(DrawableIds.ic_copyright),
                            contentDescription = null,
                            modifier = Modifier.padding(start = 2.dp).size(18.dp)
                                .noRippleClickable { onClickCopyright() }
                        )
                    }
                }
            }
            Column(
                modifier = Modifier.padding(top = 144.dp).fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // alarmTime, alarmOn and onClickAlarm are passed through unchanged; this screen
                // reads none of them itself.
                GetUpAlarmComponent(
                    alarmTime = state.alarmTime,
                    alarmOn = state.alarmOn,
                    onClickAlarm = onClickAlarm
                )
                // The clip, background and clickable steps come before the padding, so the white
                // fill and the touch area include the 16dp and 18dp inner padding. The ripple
                // stays inside the rounded shape, where 30 is a percentage of the shorter side.
                Text(
                    text = stringResource(StringResources.sl_sleepAlarm_getup_later),
                    modifier = Modifier.padding(top = 80.dp)
                        .clip(RoundedCornerShape(30))
                        .background(Color.White)
                        .clickable(onClick = onClickGetupLater)
                        .padding(horizontal = 16.dp, vertical = 18.dp),
                    color = Color_FF5571FF,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            // The button sits at BottomCenter, 46dp above the bottom of the inset area. Because
            // clip comes before clickable, the ripple stays inside the 24dp corners. The final
            // 15dp padding lies inside both the tap area and the translucent fill.
            Text(
                text = stringResource(StringResources.sl_sleepAlarm_getup),
                modifier = Modifier.padding(bottom = 46.dp)
                    .align(Alignment.BottomCenter)
                    .clip(RoundedCornerShape(24.dp))
                    .clickable(onClick = onClickGetup)
                    .background(Color_4D020F53)
                    .padding(15.dp),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
