package com.cs.bd.bdMediation.feature.sleep

import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.isSpecified
import app.resources.StringResources
import com.cs.bd.bdMediation.feature.home.mediatation.MeditationEffect
import com.cs.bd.bdMediation.feature.home.mediatation.MeditationScreen
import com.cs.bd.bdMediation.feature.home.mediatation.meditationScreenPosition
import com.cs.bd.bdMediation.feature.player.toMusicPlayerScreen
import com.cs.bd.bdMediation.feature.sleep.alarm.AlarmSettingSheet
import com.cs.bd.bdMediation.feature.sleep.alarm.alarmSheetEntrance
import com.cs.bd.bdMediation.feature.whiteNoise.player.navigateToWNoisePlayer
import com.cs.bd.bdMediation.global.compose.LocalNavController
import com.cs.bd.bdMediation.global.widgets.PullUpDialog
import com.cs.bd.bdMediation.ui.theme.Color_FF03030F
import com.cs.bd.bdMediation.ui.theme.Color_FF1A1A1A

@Composable
fun AlarmSettingModalBottomSheet(
    sheetHeightDp: Dp = Dp.Unspecified,
    topPadding: Dp = Dp.Unspecified,
    show: Boolean,
    entrance: String = "1",
    needSwitchButton: Boolean = false,
    onDismiss: () -> Unit
) {
    // Keyed on show, so the entrance is recorded each time the sheet opens, not on every
    // recomposition or when it closes.
    LaunchedEffect(show) {
        if (show) alarmSheetEntrance = entrance
    }

    SleepBottomSheets(
        show = show,
        sheetHeightDp = sheetHeightDp,
        topPadding = topPadding,
        onDismiss = onDismiss,
        sheetContent = { modifier ->
            //闹钟设置
            AlarmSettingSheet(
                modifier = modifier.background(Color_FF1A1A1A),
                onSave = onDismiss,
                needSwitchAlarm = needSwitchButton
            )
        }
    )
}


@Composable
fun SoundSceneModalBottomSheet(
    sheetHeightDp: Dp = Dp.Unspecified,
    topPadding: Dp = Dp.Unspecified,
    show: Boolean,
    onDismiss: () -> Unit
) {
    val nav = LocalNavController.current
    LaunchedEffect(show) {
        // Set each time the sheet opens, before MeditationScreen is used inside it.
        if (show) meditationScreenPosition = "2"
    }
    SleepBottomSheets(
        show = show,
        sheetHeightDp = sheetHeightDp,
        topPadding = topPadding,
        onDismiss = onDismiss,
        sheetContent = { modifier ->
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SleepSettingTopBar(
                    stringResource(StringResources.sl_nosleep_Sound),
                    onCancel = onDismiss, backgroundColor = Color_FF03030F
                )
                MeditationScreen(
                    onEffects = { effect ->
                        when {
                            effect is MeditationEffect.ToWhiteNoisePlayer -> {
                                navigateToWNoisePlayer(nav)
                            }

                            // Only player requests from the bottom player navigate. Other effects,
                            // and player requests without that flag, are dropped while inside the
                            // sheet.
                            effect is MeditationEffect.ToPlayerScreen && effect.fromBottomPlayer -> {
                                toMusicPlayerScreen(
                                    nav, effect.musicList, effect.musicId, effect.tabId
                                )
                            }
                        }
                    },
                    isSleep = true
                )
            }
        }
    )
}


@Composable
private fun SleepBottomSheets(
    show: Boolean,
    sheetHeightDp: Dp = Dp.Unspecified,
    topPadding: Dp = Dp.Unspecified,
    onDismiss: () -> Unit,
    sheetContent: @Composable (Modifier) -> Unit
) {
    // Back is intercepted only while the sheet is shown, so it closes the sheet. When hidden, back
    // passes through to the screen underneath.
    if (show) {
        BackHandler {
            onDismiss.invoke()
        }
    }
    // The scrim fades between 60% black and transparent, so the Box stays composed even when the
    // sheet is hidden.
    val animationColor by animateColorAsState(
        if (show) Color.Black.copy(alpha = 0.6f) else Color.Transparent,
        label = "background"
    )
    // Fixed sheet height when given, otherwise the sheet fills the screen
    val sheetModifier = if (sheetHeightDp.isSpecified) {
        Modifier.height(sheetHeightDp)
    } else {
        Modifier.fillMaxSize()
    }

    // BottomCenter keeps a fixed-height sheet at the bottom. The top padding keeps a full-size
    // sheet clear of that inset.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(animationColor)
            .systemBarsPadding()
            .padding(top = topPadding),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Visibility is handed to PullUpDialog rather than skipping composition, so it can run its
        // own show and hide handling.
        PullUpDialog(show) {
            sheetContent.invoke(sheetModifier)
        }
    }
}
