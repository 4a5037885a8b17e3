/*
 * Builds the sleep setup screen in Jetpack Compose. A screen-level composable collects the view
 * model's state and one-shot effects, turns the effects into navigation, and passes the state and
 * view-model callbacks to a stateless layout. That layout draws a tinted or blurred backdrop, an
 * alarm card with a switch, a sound-scene row, a start button and an optional pulsing tap guide.
 * Which bottom sheet is open comes from the state's sheetType, so opening and closing a sheet goes
 * through the view model and not through local state.
 */
package com.cs.bd.bdMediation.feature.sleep.setting

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.resources.DrawableIds
import app.resources.StringResources
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.feature.route.NavControllerHelper
import com.cs.bd.bdMediation.feature.sleep.AlarmSettingModalBottomSheet
import com.cs.bd.bdMediation.feature.sleep.SoundSceneModalBottomSheet
import com.cs.bd.bdMediation.feature.sleep.WaveBackground
import com.cs.bd.bdMediation.feature.sleep.monitor.SleepBlurBackground
import com.cs.bd.bdMediation.feature.sleep.monitor.SleepMonitorRoute
import com.cs.bd.bdMediation.global.ext.noRippleClickable
import com.cs.bd.bdMediation.global.widgets.SoundScenePlayIndication
import com.cs.bd.bdMediation.global.widgets.SwitchButton
import kotlinx.coroutines.delay

@Composable
private fun Background(backgroundUrl: String?) {
    // Modifier.background paints behind the box's children. With a URL, a 41% black fill sits
    // under the blur image; with no URL, the box is solid black. WaveBackground is emitted last,
    // so it draws over the blur along the bottom edge.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = if (backgroundUrl != null) 0.41f else 1f)),
        contentAlignment = Alignment.TopStart
    ) {
        if (backgroundUrl != null) {
            SleepBlurBackground(backgroundUrl)
        }
        WaveBackground(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
        )
    }
}

/**
 * Declared on BoxScope because the image needs align(BottomCenter) from the enclosing Box.
 */
@Composable
fun BoxScope.ClickGuide(
    modifier: Modifier = Modifier,
    show: Boolean = true
) {
    // Returning early drops the remembered Animatable and the effect from composition. Setting
    // show back to true therefore restarts the fade-in from alpha 0.
    if (!show) return
    val alpha = remember { Animatable(0f) }

    // Keyed on Unit, so the timeline starts once each time the guide enters composition. It waits
    // 500 ms, fades in over 500 ms and holds for 500 ms. After that it repeats a 2 s cycle of fade
    // out, pause, fade in, pause.
    LaunchedEffect(Unit) {
        delay(500)
        alpha.animateTo(
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = 500,
                easing = androidx.compose.animation.core.EaseOut
            )
        )
        delay(500)

        // The loop never exits by itself. It ends only when the effect is cancelled, which happens
        // when the guide leaves composition.
        while (true) {
            alpha.animateTo(
                targetValue = 0f,
                animationSpec = tween(
                    durationMillis = 500,
                    easing = androidx.compose.animation.core.EaseOut
                )
            )
            delay(500)
            alpha.animateTo(
                targetValue = 1f,
                animationSpec = tween(
                    durationMillis = 500,
                    easing = androidx.compose.animation.core.EaseOut
                )
            )
            delay(500)
        }
    }

    // The start padding widens the aligned slot to 271 dp. Because that slot is centred, the 200
    // dp image's centre ends up about 35.5 dp right of the box centre.
    Image(
        painter = painterResource(DrawableIds.ic_guide_click),
        contentDescription = null,
        modifier = modifier
            .align(Alignment.BottomCenter)
            .padding(start = 71.dp, bottom = 7.dp)
            .size(width = 200.dp, height = 185.dp)
            .alpha(alpha.value)
    )

}

@Composable
private fun DivideLine() {
    // A 0.5 dp hairline in 10% white that separates the settings rows.
    Spacer(
        modifier = Modifier
            .height(0.5.dp)
            .fillMaxWidth()
            .background(Color.White.copy(alpha = 0.10f))
    )
}

/**
 * Stateless layout. Every callback defaults to an empty lambda, so it can be called with state
 * alone.
 */
@Composable
private fun SleepSettingRoot(
    state: SleepSettingState,
    onClickClose: () -> Unit = {},
    onClickAlarmSwitch: () -> Unit = {},
    onClickStart: () -> Unit = {},
    onClickMeditation: () -> Unit = {},
    onClickAlarm: () -> Unit = {},
) {
    // Emitted before the content Box and without system-bar padding, so the backdrop stays edge to
    // edge while the controls are inset.
    Background(state.backgroundUrl)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .height(48.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // The close icon is aligned to the start edge, while the title stays centred in
                // the 48 dp bar.
                Image(
                    painter = painterResource(DrawableIds.ic_vip_close),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .size(32.dp)
                        .align(Alignment.CenterStart)
                        .noRippleClickable {
                            onClickClose()
                        }
                )
                Text(
                    text = stringResource(StringResources.sl_sleep),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Normal
                )
            }
            Spacer(Modifier.height(50.dp))

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                DivideLine()
                Text(
                    text = stringResource(StringResources.sl_nosleep_Alarm_Name_1),
                    modifier = Modifier.padding(start = 10.dp, top = 20.dp),
                    color = Color.White.copy(alpha = 0.5f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal
                )
                // The outer padding comes before clip, so it spaces the card from its neighbours.
                // Clip comes before the clickable and the background, so both the touch area and
                // the fill follow the 16 dp corners. The last padding only insets the content.
                Box(
                    modifier = Modifier
                        .padding(top = 12.dp, bottom = 20.dp)
                        .fillMaxWidth()
                        .height(80.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .noRippleClickable { onClickAlarm() }
                        .background(Color.White.copy(alpha = 0.10f))
                        .padding(horizontal = 16.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier
                            .align(Alignment.CenterStart),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The time and its label both drop to 50% opacity when the alarm is off.
                        Text(
                            text = state.alarmTimeStr,
                            color = Color.White.copy(alpha = if (state.alarmOn) 1f else 0.5f),
                            fontSize = 36.sp,
                            fontWeight = FontWeight.Normal
                        )
                        Text(
                            text = stringResource(StringResources.sl_nosleep_Alarm_Name_2),
                            color = Color.White.copy(alpha = if (state.alarmOn) 1f else 0.5f),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal
                        )
                    }
                    // The switch reports to onClickAlarmSwitch, while a tap elsewhere on the card
                    // goes to onClickAlarm.
                    SwitchButton(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .size(48.dp, 28.dp),
                        checked = state.alarmOn,
                        onClick = onClickAlarmSwitch
                    )
                }
                DivideLine()
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .noRippleClickable { onClickMeditation() }
                        .padding(start = 10.dp, end = 3.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(StringResources.sl_nosleep_Sound),
                        color = Color.White.copy(alpha = 0.5f),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal
                    )
                    // The weighted spacer takes up the free width and pushes the current sound and
                    // the arrow to the end of the row.
                    Spacer(Modifier.weight(1f))
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The play indicator appears only when a sound name exists. Otherwise the
                        // text below falls back to the tap prompt.
                        if (state.currentPlayingMeditationName != null) {
                            SoundScenePlayIndication(
                                modifier = Modifier.size(20.dp),
                                playing = state.playing
                            )
                            Spacer(Modifier.width(4.dp))
                        }
                        Text(
                            text = state.currentPlayingMeditationName
                                ?: stringResource(StringResources.sl_nosleep_Sound_tap),
                            color = Color.White.copy(alpha = 0.5f),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal
                        )
                        Image(
                            painter = painterResource(DrawableIds.icon_sleeparrow),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp)
                        )
                    }
                }
                DivideLine()
            }
            // The weighted spacer pushes the start button block to the bottom, 92 dp above the
            // system-bar inset.
            Spacer(Modifier.weight(1f))

            Column(
                modifier = Modifier.padding(bottom = 92.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(DrawableIds.ic_startsleeep),
                    contentDescription = null,
                    modifier = Modifier
                        .size(60.dp)
                        .noRippleClickable {
                            onClickStart()
                        }
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = stringResource(StringResources.sl_nosleep_start),
                    color = Color.White.copy(alpha = 0.7f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal
                )
            }
        }

        // ClickGuide is the Box's last child, so it draws over the start button area.
        ClickGuide(show = state.isShowGuide)
    }
}

@Composable
fun SleepSettingScreen(
    navController: NavController,
    viewModel: SleepSettingViewModel = hiltViewModel()
) {
    // The layout and sheets below read state.value, so any new state recomposes this whole
    // function.
    val state = viewModel.states.collectAsState()
    val effects = viewModel.effects
    // Keyed on Unit, so the page statistic is posted once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        Mediation104Statistic.post104(page = "f000_sleep", entrance = "1")
    }
    // Keyed on the effects stream, this collector runs for as long as the screen is composed and
    // handles each effect as it arrives.
    LaunchedEffect(effects) {
        effects.collect {
            when (it) {
                SleepSettingEffect.Close -> {
                    NavControllerHelper.safePopBackStack(navController)
                }

                is SleepSettingEffect.ToMonitor -> {
                    NavControllerHelper.toDestination(navController, SleepMonitorRoute())
                }
            }
        }
    }

    // The arguments are positional and all have the same () -> Unit type. Their order must match
    // close, alarm switch, start, meditation and alarm, or the wrong handler is wired without any
    // compile error.
    SleepSettingRoot(
        state.value,
        viewModel::onClickClose,
        viewModel::onClickAlarmSwitch,
        viewModel::onClickStart,
        viewModel::onClickMeditation,
        viewModel::onClickAlarm
    )
    // Both sheets read the single sheetType value, so at most one of them is shown at a time, and
    // both dismiss through the same handler.
    AlarmSettingModalBottomSheet(
        topPadding = 13.dp,
        show = state.value.sheetType == SheetType.Alarm,
        onDismiss = viewModel::onDismissSheet,
    )
    SoundSceneModalBottomSheet(
        topPadding = 13.dp,
        show = state.value.sheetType == SheetType.Sound,
        onDismiss = viewModel::onDismissSheet,
    )

    // The hint's visibility and its continue action also go through the view model, so its state
    // lives with the rest of the screen state.
    SleepHint(
        show = state.value.showHint,
        onContinue = viewModel::onHintContinue,
    )
}
