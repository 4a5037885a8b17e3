/*
 * Composables for a sleep-monitor screen: two clock dials that differ only in backdrop and text
 * colouring, a hold-to-close button, a charging hint pill, a blurred backdrop with a dark scrim,
 * and a tappable sound-scene row. Both dials delegate to one private BoxScope helper, which keeps
 * its own clock string in state, refreshes it from LocalTime every second and formats it through
 * getTimeStr. The dials show the alarm chip with the caller's text and report chip taps through
 * onClickAlarm. The close button keeps a progress Animatable that runs only while the icon is
 * pressed, and it calls onClose only after a full two-second hold.
 */
package com.cs.bd.bdMediation.feature.sleep.monitor

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.DrawableIds
import app.resources.StringResources
import com.cs.bd.bdMediation.global.ext.infiniteRotate
import com.cs.bd.bdMediation.global.ext.noRippleClickable
import com.cs.bd.bdMediation.global.widgets.BlurAsyncImage
import com.cs.bd.bdMediation.global.widgets.CustomLinearProgressIndicator
import com.cs.bd.bdMediation.global.widgets.SoundScenePlayIndication
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF
import com.cs.bd.bdMediation.ui.theme.Color_FFA7B5FF
import java.time.LocalTime
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Night dial: a 280dp box whose Alignment.Center centres the clock text. The same box supplies the
 * BoxScope that CommonAlarmComponent needs to place its alarm chip.
 */
@Composable
fun AlarmComponent(
    modifier: Modifier = Modifier,
    alarmTime: String = "",
    alarmOn: Boolean = true,
    onClickAlarm: () -> Unit = {},
) {
    Box(
        modifier.size(280.dp),
        Alignment.Center,
    ) {
        Image(
            painter = painterResource(id = DrawableIds.bg_shooting_starts),
            modifier = Modifier
                .fillMaxSize()
                .infiniteRotate(60000),
            contentDescription = null,
        )
        // Draws an empty 202dp ring. Only the border paints, in white at 15% alpha, and the
        // parent's centre alignment places it behind the clock.
        Spacer(
            Modifier
                .size(202.dp)
                .border(2.dp, Color.White.copy(0.15f), CircleShape)
        )
        // The vertical gradient reaches the clock text through TextStyle.brush. The explicit
        // fontSize and fontWeight passed alongside it override the style's own fields.
        CommonAlarmComponent(
            alarmOn = alarmOn,
            onClickAlarm = onClickAlarm,
            alarmTime = alarmTime,
            textStyle = TextStyle(
                brush = Brush.verticalGradient(
                    listOf(
                        Color_FF4F6CFF,
                        Color_FFA7B5FF
                    )
                )
            )
        )
    }
}


/**
 * Previews render on translucent black so the white and translucent UI stays visible.
 */
@Composable
@Preview
private fun AlarmPreview() {
    Box(modifier = Modifier.background(Color.Black.copy(0.41F)), contentAlignment = Alignment.TopStart) {
        AlarmComponent()
    }
}

/**
 * The pill takes no parameters. Its 50dp corner radius is more than half the 48dp height, so both
 * ends come out as full semicircles.
 */
@Composable
fun BatterHint() {
    val shape = RoundedCornerShape(50.dp)

    Row(
        modifier = Modifier
            .background(Color.Black.copy(0.3f), shape)
            .border(1.dp, Color.White.copy(0.15f), RoundedCornerShape(50.dp))
            .height(48.dp)
            .padding(horizontal = 28.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(id = DrawableIds.ic_charging),
            modifier = Modifier.size(36.dp),
            contentDescription = null,
        )

        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = stringResource(StringResources.sl_yessleep_charge),
            fontSize = 13.sp,
            color = Color.White
        )
    }
}


@Composable
@Preview
private fun BatteryPreview() {
    BatterHint()
}


@Composable
@Preview
private fun ButtonPreview() {
    Box(
        modifier = Modifier.background(Color.Black.copy(alpha = 0.41f)),
        contentAlignment = Alignment.TopStart
    ) {
        CloseMonitorButton()
    }
}

/**
 * The hold gesture only flips showProgress. The LaunchedEffect keyed on that flag owns the
 * animation and the onClose call, so releasing early never closes.
 */
@Composable
fun CloseMonitorButton(
    modifier: Modifier = Modifier,
    onClose: () -> Unit = {}
) {
    var showProgress by remember {
        mutableStateOf(false)
    }
    val progress = remember {
        Animatable(0f)
    }
    // When the key changes, the previous coroutine is cancelled. A release mid-hold therefore
    // aborts animateTo, which prevents onClose from running, and the new run snaps the bar back to
    // 0.
    LaunchedEffect(showProgress) {
        if (!showProgress) {
            progress.snapTo(0f)
        } else {
            progress.animateTo(
                1f,
                tween(
                    durationMillis = 2000,
                    delayMillis = 0,
                    easing = LinearEasing
                ),
            )
            // This line is reached only after the full 2000ms linear run to 1f. The bar then stays
            // full until release, because showProgress remains true.
            onClose()
        }
    }
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The box always reserves 80 by 1.5dp, even while the bar is hidden, so the icon below
        // does not shift when progress appears.
        Box(
            Modifier.size(width = 80.dp, height = 1.5.dp),
            Alignment.TopStart
        ) {
            if (showProgress) {
                CustomLinearProgressIndicator(
                    progress.value,
                    Modifier.fillMaxSize(),
                    Color.White,
                    Color.White.copy(0.2f),
                    StrokeCap.Round
                )
            }
        }
        Image(
            painter = painterResource(id = DrawableIds.ic_sleep_close),
            modifier = Modifier
                .padding(top = 24.dp, bottom = 13.dp)
                .size(57.5.dp)
                .pointerInput(Unit) {
                    // Holding the icon starts the progress; releasing it cancels.
                    awaitEachGesture {
                        // Consuming the down event claims the press. waitForUpOrCancellation
                        // returns on either a lift or a cancellation, and both paths reset
                        // showProgress. The loop then waits for the next press.
                        awaitFirstDown().consume()
                        showProgress = true
                        waitForUpOrCancellation()
                        showProgress = false
                    }
                },
            contentDescription = null,
        )

        Text(
            text = stringResource(StringResources.sl_yessleep_end),
            fontSize = 12.sp,
            color = Color.White.copy(0.2f),
            fontWeight = FontWeight.Normal,
        )
    }
}


/**
 * This helper needs the BoxScope receiver for align(TopCenter). The clock text itself takes the
 * parent's centre alignment, while the chip sits 185dp below the top of the 280dp box.
 */
@Composable
private fun BoxScope.CommonAlarmComponent(
    alarmOn: Boolean,
    onClickAlarm: () -> Unit,
    alarmTime: String = "",
    textStyle: TextStyle,
) {
    // The state is seeded with the current time on first composition, so the clock is never blank
    // before the first tick.
    var timeStr by remember {
        mutableStateOf(getTimeStr(LocalTime.now().hour, LocalTime.now().minute))
    }
    // Refresh the displayed clock every second.
    LaunchedEffect(Unit) {
        // Polling every second keeps the minute-precision string at most about one second behind
        // the real time. Writing an equal string does not trigger recomposition, and the loop
        // stops when the composable leaves composition.
        while (isActive) {
            delay(1000L)
            timeStr = getTimeStr(LocalTime.now().hour, LocalTime.now().minute)
        }
    }
    Text(
        text = timeStr,
        fontSize = 56.sp,
        fontWeight = FontWeight.Normal,
        style = textStyle
    )
    // clip comes before clickable and background, so both the ripple and the fill are cut to the
    // 16dp rounded shape.
    Row(
        modifier = Modifier
            .padding(top = 185.dp)
            .align(Alignment.TopCenter)
            .height(24.dp)
            .clip(RoundedCornerShape(16.dp))
            .clickable { onClickAlarm() }
            .background(Color.White.copy(0.1f)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {

        Image(
            painter = painterResource(id = if (alarmOn) DrawableIds.icon_setting_timing else DrawableIds.ic_timingoff),
            modifier = Modifier
                .padding(start = 8.dp)
                .size(20.dp),
            contentDescription = null,
        )
        // alarmTime is shown verbatim. With the default empty string and alarmOn true, the chip
        // shows only the icon and its padding.
        Text(
            text = if (alarmOn) {
                alarmTime
            } else {
                stringResource(StringResources.sl_yessleep_alarmoff)
            },
            modifier = Modifier.padding(start = 4.dp, end = 8.dp),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            color = Color.White.copy(0.5f),
        )
    }
}


/**
 * Morning variant: a sun backdrop, no ring, and plain white clock text. The time and chip
 * behaviour are the same as in AlarmComponent.
 */
@Composable
fun GetUpAlarmComponent(
    modifier: Modifier = Modifier,
    alarmTime: String = "",
    alarmOn: Boolean = true,
    onClickAlarm: () -> Unit = {},
) {
    Box(
        modifier.size(280.dp),
        Alignment.Center,
    ) {
        Image(
            painter = painterResource(id = DrawableIds.bg_sun),
            modifier = Modifier
                .fillMaxSize()
                .infiniteRotate(60000),
            contentDescription = null,
        )
        CommonAlarmComponent(
            alarmOn = alarmOn,
            onClickAlarm = onClickAlarm,
            alarmTime = alarmTime,
            textStyle = TextStyle(color = Color.White)
        )
    }
}

/**
 * Emits the image and the scrim directly into the caller's layout. The 41% black overlay stacks
 * over the image only if the parent stacks its children, as a Box does.
 */
@Composable
fun SleepBlurBackground(
    url: String
) {
    BlurAsyncImage(
        136.dp,
        modifier = Modifier.fillMaxSize(),
        model = url,
    )
    Spacer(Modifier.fillMaxSize().background(Color.Black.copy(0.41F)))
}

/**
 * A null title falls back to the tap prompt string. playing is passed straight to the indicator,
 * and a tap anywhere on the row calls onClick without a ripple.
 */
@Composable
fun SoundSceneComponent(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    title: String? = null,
    playing: Boolean = false,
) {
    Row(
        modifier = modifier
            .noRippleClickable { onClick() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        SoundScenePlayIndication(Modifier.size(20.dp), playing)
        Spacer(Modifier.width(4.dp))
        Text(
            text = title ?: stringResource(StringResources.sl_nosleep_Sound_tap),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            color = Color.White.copy(0.5f),
        )
        Image(
            painter = painterResource(id = DrawableIds.icon_sleeparrow),
            modifier = Modifier.size(20.dp),
            contentDescription = null,
        )
    }
}


/**
 * Pads each part to two digits. For example, hour 7 and minute 5 give "07:05". Callers pass
 * LocalTime fields, so the hour is 0 to 23 and the clock reads in 24-hour form.
 */
private fun getTimeStr(hour: Int, minute: Int): String {
    return "${hour.toString().padStart(2, '0')}:${minute.toString().padStart(2, '0')}"
}
