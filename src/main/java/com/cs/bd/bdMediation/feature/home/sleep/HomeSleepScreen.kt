/*
 * Renders the sleep home screen and gates its start button behind the microphone and notification
 * permissions. HomeSleepScreen collects the view model's state and effects, reads permission
 * status through Accompanist, and passes plain callbacks to the stateless HomeSleepScreenRoot,
 * which draws the background, top icons, greeting and start button. A denied permission makes the
 * view model raise a state flag that shows one of two PermissionDeniedDialog instances. Navigation
 * onward goes through onContinue, reached either from a ToSleepSetting effect or from a granted
 * microphone with notifications available.
 */
package com.cs.bd.bdMediation.feature.home.sleep

import android.Manifest
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.core.business.subscribe.route.SubscribeRoute
import com.cs.bd.bdMediation.feature.home.widgets.PermissionDeniedDialog
import com.cs.bd.bdMediation.global.ext.noRippleClickable
import com.cs.bd.bdMediation.ui.theme.Color_FF405BFF
import com.cs.bd.bdMediation.ui.theme.Color_FF7B91FF
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import app.resources.DrawableIds
import app.resources.StringResources
import kotlinx.coroutines.launch

/**
 * Needs the BoxScope receiver so the gradient can align to the bottom; the caller's modifier
 * reaches only the gradient Spacer, not the cropped full-size image.
 */
@Composable
fun BoxScope.Background(modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(DrawableIds.bg_sleep),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop
    )
    // The 190dp fade sits behind the start button, whose bottom padding of 72dp plus a height of
    // 72dp puts its top edge 144dp up, inside the darkened band.
    Spacer(
        modifier
            .align(Alignment.BottomCenter)
            .fillMaxWidth()
            .height(190.dp)
            .background(
                brush = Brush.verticalGradient(
                    listOf(
                        Color.Transparent, Color.Black
                    )
                )
            )
    )
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun HomeSleepScreen(
    viewModel: HomeSleepViewModel = hiltViewModel(),
    onContinue: () -> Unit = {},
    onClickAboutUs: () -> Unit = {}
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val state by viewModel.states.collectAsState()
    // Keyed on the effects flow instance, so collection runs for the life of the composition and
    // restarts only if a different flow is supplied; effects other than ToSleepSetting are ignored
    // here.
    LaunchedEffect(viewModel.effects) {
        viewModel.effects.collect {
            if (it == HomeSleepEffect.ToSleepSetting) {
                onContinue()
            }
        }
    }

    // The callback gets the system dialog's result: denial logs state "2" and asks the view model
    // to show the microphone dialog, while a grant only logs "1", because moving on is left to the
    // LaunchedEffect watching the granted status.
    val microPhonePermission = rememberPermissionState(Manifest.permission.RECORD_AUDIO) {
        if (!it) {
            Mediation104Statistic.post104("c000_record_result", state = "2")
            viewModel.onMicrophoneDenied()
        } else {
            Mediation104Statistic.post104("c000_record_result", state = "1")
        }
    }

    // Below API 33 notifications need no runtime permission, so they count as granted; this
    // permission is only read here and never requested.
    val notificationGranted =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            rememberPermissionState(Manifest.permission.POST_NOTIFICATIONS).status.isGranted
        } else true

    // Called once the microphone is granted: it continues if notifications are also allowed,
    // otherwise it raises the notification dialog instead of navigating.
    val onMicrophoneGranted = {
        if (notificationGranted) {
            onContinue()
        } else {
            viewModel.onNotificationDenied()
        }
    }
    // Set by the start button so that a permission which is already granted, or granted without a
    // tap, does not navigate on its own.
    var hasClickStart by remember {
        mutableStateOf(false)
    }
    // Runs on first composition and whenever the granted status flips; for example, the user taps
    // start, grants in the system dialog, the status goes from false to true, and this block then
    // calls onMicrophoneGranted.
    LaunchedEffect(key1 = microPhonePermission.status.isGranted) {
        if (microPhonePermission.status.isGranted && hasClickStart) {
            onMicrophoneGranted()
        }
    }
    // Three outcomes: already granted proceeds at once; a previous denial with a rationale
    // available shows the in-app dialog rather than the system prompt; otherwise the show event is
    // logged and the system request is launched, with its result handled by the callback above.
    val onClickStart = {
        hasClickStart = true
        if (!microPhonePermission.status.isGranted) {
            if (microPhonePermission.status.shouldShowRationale) {
                viewModel.onMicrophoneDenied()
            } else {
                Mediation104Statistic.post104("f000_record_show")
                microPhonePermission.launchPermissionRequest()
            }
        } else {
            onMicrophoneGranted()
        }
    }

    HomeSleepScreenRoot(
        state = state,
        onClickStart = onClickStart,
        onClickSubscribe = {
            coroutineScope.launch {
                // Runs in the coroutine scope remembered by this composition, so it is cancelled
                // if the screen leaves composition.
                SubscribeRoute.launchSubscribe(context, "5")
            }
        },
        onClickAboutUs = onClickAboutUs
    )

    // Visibility comes only from the state flag, and dismissal is routed back to the view model to
    // clear it; the two op code strings are passed through unchanged.
    PermissionDeniedDialog(
        show = state.showMicrophoneDeniedDialog,
        onDismiss = viewModel::onDismissMicrophoneDialog,
        resId = DrawableIds.bg_microphone,
        text = stringResource(StringResources.sl_sleep_mic_2_again),
        showOpCode = "f000_record_show1",
        resultOpCode = "c000_record_result1",
    )

    // Same dialog for notifications, raised from onMicrophoneGranted when POST_NOTIFICATIONS is
    // not granted.
    PermissionDeniedDialog(
        show = state.showNotificationDeniedDialog,
        onDismiss = viewModel::onDismissNotificationDialog,
        resId = DrawableIds.bg_notification,
        text = stringResource(StringResources.sl_sleep_notice_again),
        showOpCode = "f000_notification_show1",
        resultOpCode = "c000_notification_result1",
    )
}

/**
 * Holds no state of its own: everything shown comes from HomeSleepState and every tap goes out
 * through a callback, which lets the preview build it from a default state.
 */
@Composable
private fun HomeSleepScreenRoot(
    state: HomeSleepState,
    onClickStart: () -> Unit = {},
    onClickSubscribe: () -> Unit = {},
    onClickAboutUs: () -> Unit = {}
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Background()
        Box(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding(),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier
                    .padding(top = 10.dp, end = 20.dp)
                    .align(Alignment.TopEnd),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The membership icon disappears once purchased, but the following 8dp spacer
                // still renders, so the warning icon keeps a gap at its start.
                if (!state.purchased) {
                    Image(
                        painter = painterResource(DrawableIds.ic_member),
                        contentDescription = null,
                        modifier = Modifier
                            .size(40.dp)
                            .noRippleClickable(onClick = onClickSubscribe)
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                Image(
                    painter = painterResource(DrawableIds.ic_warning_white),
                    contentDescription = null,
                    modifier = Modifier
                        .size(40.dp)
                        .noRippleClickable(onClick = onClickAboutUs)
                )
            }
            // The when is used as an expression with no else branch, so the compiler requires a
            // branch for every TimeFlag value.
            Text(
                text = when (state.timeFlag) {
                    TimeFlag.MORNING -> stringResource(StringResources.sl_sleep_start_morning)
                    TimeFlag.AFTERNOON -> stringResource(StringResources.sl_sleep_start_afternoon)
                    TimeFlag.EVENING -> stringResource(StringResources.sl_sleep_start_evening)
                    TimeFlag.NIGHT -> stringResource(StringResources.sl_sleep_start_night)
                }, modifier = Modifier
                    .padding(start = 20.dp, top = 10.dp),
                color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.Normal,
            )

            // Order matters: the outer bottom padding comes before fillMaxWidth, and the 24dp
            // inset comes after it, making the button screen width minus 48dp; clip precedes
            // background and clickable so both the gradient and the touch ripple follow the pill
            // shape, which RoundedCornerShape(100) makes fully rounded.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 72.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .height(72.dp)
                    .clip(RoundedCornerShape(100))
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color_FF405BFF, Color_FF7B91FF
                            )
                        )
                    )
                    .clickable(onClick = onClickStart),
                contentAlignment = Alignment.Center
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Image(
                        painterResource(id = DrawableIds.ic_sleep),
                        contentDescription = null,
                        modifier = Modifier.size(48.dp)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(StringResources.sl_sleep_start),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}

/**
 * Preview only, rendered with the default HomeSleepState.
 */
@Preview
@Composable
private fun RootPreview() {
    HomeSleepScreenRoot(HomeSleepState())
}
