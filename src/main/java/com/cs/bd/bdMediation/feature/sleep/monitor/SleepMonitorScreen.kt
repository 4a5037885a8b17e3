/*
 * Shows the sleep-monitoring screen during a night of tracking and switches to a get-up view once
 * the alarm has gone off. SleepMonitorScreen collects the view model's state, which decides every
 * view and overlay. It also collects the view model's one-shot effects, which drive navigation.
 * Each click is forwarded to a view model method rather than handled here. The sheets and dialogs
 * are always composed and only shown or hidden by flags in that state, so closing them must go
 * back through the view model's dismiss callbacks. SleepMonitorScreenRoot is stateless and draws
 * only from the state and callbacks it receives.
 */
package com.cs.bd.bdMediation.feature.sleep.monitor

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.resources.DrawableIds
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.feature.home.HomeRoute
import com.cs.bd.bdMediation.feature.route.NavControllerHelper
import com.cs.bd.bdMediation.feature.sleep.AlarmSettingModalBottomSheet
import com.cs.bd.bdMediation.feature.sleep.SoundSceneModalBottomSheet
import com.cs.bd.bdMediation.feature.sleep.setting.SheetType
import com.cs.bd.bdMediation.feature.sleepStatistics.day.chart.DayChartRoute
import com.cs.bd.bdMediation.global.widgets.CopyrightDialog

/**
 * Renders the stateless root with a default state and the no-op default callbacks, so the preview
 * needs no view model or navigation.
 */
@Preview
@Composable
private fun RootPreview() {
    SleepMonitorScreenRoot(state = SleepMonitorState())
}

@Composable
fun SleepMonitorScreen(
    navController: NavController, viewModel: SleepMonitorViewModel = hiltViewModel()
) {
    // 禁止返回键
    BackHandler { }

    // Each new state emission recomposes the screen, so this state is the single source for what
    // is visible.
    val state by viewModel.states.collectAsState()
    val effects = viewModel.effects
    // Keyed on Unit, so the statistic is posted once when the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        Mediation104Statistic.post104("f000_sleep", entrance = "2")
    }
    // Collection runs while the screen stays composed and restarts only if the effects object
    // itself changes.
    LaunchedEffect(effects) {
        effects.collect {
            when (it) {
                // 关闭页面
                SleepMonitorEffect.PopBack -> NavControllerHelper.safePopBackStack(navController)
                // The night is over: home (at the given tab) or the day chart of the night (the day
                // its end falls on) replaces the whole back stack.
                is SleepMonitorEffect.ToMain -> navController.navigate(HomeRoute(it.initIndex)) {
                    // Popping the graph id inclusively clears every entry, so pressing back from
                    // the new destination cannot return to this screen.
                    popUpTo(navController.graph.id) { inclusive = true }
                }
                SleepMonitorEffect.ToDayChart -> navController.navigate(
                    DayChartRoute(System.currentTimeMillis(), "2", autoScroll = true)
                ) {
                    popUpTo(navController.graph.id) { inclusive = true }
                }
            }
        }
    }

    // Cross-fades the two views whenever alarmWentOff flips, running the spring fade-in and
    // fade-out together.
    AnimatedContent(
        targetState = state.alarmWentOff, transitionSpec = {
            fadeIn(animationSpec = spring()) togetherWith fadeOut(animationSpec = spring())
        }, label = "alarmWentOff"
    ) {
        if (it) {
            SleepMonitorGetUpScreen(
                state = state,
                onClickAlarm = viewModel::onClickAlarm,
                onClickGetupLater = viewModel::onClickGetupLater,
                onClickGetup = viewModel::onClickGetup,
                onClickCopyright = viewModel::onClickCopyright
            )
        } else {
            SleepMonitorScreenRoot(
                state = state,
                onQuit = viewModel::onTryQuit,
                onClickSoundScene = viewModel::onClickMeditation,
                onClickAlarm = viewModel::onClickAlarm,
            )
        }

    }

    // Both sheets share onDismissSheet, and at most one is visible because each compares the
    // single sheetType field.
    AlarmSettingModalBottomSheet(
        660.dp,
        show = state.sheetType == SheetType.Alarm,
        entrance = "2",
        needSwitchButton = true,
        onDismiss = viewModel::onDismissSheet
    )
    SoundSceneModalBottomSheet(
        topPadding = 13.dp,
        show = state.sheetType == SheetType.Sound,
        onDismiss = viewModel::onDismissSheet
    )
    SleepRetainDialog(
        show = state.showRetain,
        onDismiss = viewModel::onDismissRetain
    )

    // The dismiss callback and the detail action both call onDismissCompleteDialog, so any
    // follow-up navigation has to arrive through the effects.
    SleepCompleteDialog(
        state.sleepCompleteDialogState,
        viewModel::onDismissCompleteDialog,
        onViewDetail = { viewModel.onDismissCompleteDialog() }
    )

    // With no ringtone set, the dialog receives empty text.
    CopyrightDialog(
        text = state.ringtone?.remark ?: "",
        onDismissRequest = viewModel::onDismissCopyright,
        show = state.showCopyrightDialog,
    )
}

@Composable
private fun SleepMonitorScreenRoot(
    state: SleepMonitorState,
    onQuit: () -> Unit = {},
    onClickAlarm: () -> Unit = {},
    onClickSoundScene: () -> Unit = {},
) {
    // Children are drawn in order, so the optional blur sits behind the stars and the controls are
    // drawn on top.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopCenter
    ) {
        // Without a background, only the Box's black fill shows behind the stars.
        if (state.background != null) {
            SleepBlurBackground(state.background!!)
        }
        Image(
            painter = painterResource(DrawableIds.bg_stars),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 55.dp)
                .fillMaxWidth()
                .aspectRatio(625f / 970f)
        )
        Column(
            modifier = Modifier.padding(top = 156.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AlarmComponent(
                alarmTime = state.alarmTime,
                onClickAlarm = onClickAlarm,
                alarmOn = state.alarmOn
            )
            // The battery hint appears only while the device is not charging.
            if (!state.isCharging) {
                BatterHint()
            }
        }


        // This button and the sound-scene component are both anchored bottom-center, offset by
        // 156dp and 74dp from the bottom edge.
        CloseMonitorButton(
            modifier = Modifier
                .padding(bottom = 156.dp)
                .align(Alignment.BottomCenter),
            onClose = onQuit
        )

        SoundSceneComponent(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 74.dp),
            onClick = onClickSoundScene,
            title = state.soundSceneTitle,
            playing = state.soundScenePlaying
        )
    }
}
