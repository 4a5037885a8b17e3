package com.cs.bd.bdMediation.feature.whiteNoise.player

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.resources.DrawableIds
import app.resources.StringResources
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.data.model.whiteNoise.AudioResourceItem
import com.cs.bd.bdMediation.feature.player.PlayTimer
import com.cs.bd.bdMediation.feature.route.NavControllerHelper
import com.cs.bd.bdMediation.feature.whiteNoise.player.components.BottomFuncBtn
import com.cs.bd.bdMediation.feature.whiteNoise.player.components.BottomTimerBtn
import com.cs.bd.bdMediation.feature.whiteNoise.player.components.WhiteNoisePlayItem
import com.cs.bd.bdMediation.feature.whiteNoise.player.components.WhiteNoisePlayItemSpacer
import com.cs.bd.bdMediation.global.compose.LocalNavController
import com.cs.bd.bdMediation.global.ext.noRippleClickable
import com.cs.bd.bdMediation.global.utils.ShareUtils
import com.cs.bd.bdMediation.global.widgets.CopyrightDialog
import com.cs.bd.bdMediation.ui.theme.Color_FF1A1A1A
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun WhiteNoisePlayerScreen() {
    val navController = LocalNavController.current
    val viewModel = hiltViewModel<WhiteNoisePlayerViewModel>()
    // collectAsState turns the states flow into Compose state, so each emitted
    // WhiteNoisePlayerState recomposes PlayContent below.
    val state by viewModel.states.collectAsState()
    // Keyed on Unit, so the collector starts once when the screen enters composition and is
    // cancelled when it leaves. launchIn(this) ties collection to this effect's scope, so
    // recompositions never add a second collector.
    LaunchedEffect(key1 = Unit) {
        viewModel.effects.onEach {
            when (it) {
                ClosePanel -> {
                    // Uses the same route name as the drop-down handler below, so a view-model
                    // request and a user tap close the panel the same way.
                    NavControllerHelper.hideDialogScreen("route_white_noise_player")
                }
            }
        }.launchIn(this)
    }
    PlayContent(
        state,
        viewModel::changeVolume,
        { viewModel.removeAudio(it) },
        {
            // Posts the same event name as the share button, but with "4" as the last argument
            // where share sends "3", so the two actions stay apart in the statistics.
            Mediation104Statistic.post104("white_bottomplayer_c000", null, null, null, "3", null, "4")
            NavControllerHelper.hideDialogScreen("route_white_noise_player")
        },
        { viewModel.setCopyrightVisible(it) },
        { viewModel.setPlayTimerVisible(it) },
        { open, second -> viewModel.onAlarm(open, second) },
        { viewModel.onCancelTimer() },
        { viewModel.reDownload(it) },
    )
}

/**
 * Holds no state of its own: everything shown comes from state, and every tap goes out through a
 * callback. Most callbacks default to no-ops so the preview can omit them.
 */
@Composable
private fun PlayContent(
    state: WhiteNoisePlayerState,
    onVolumeChange: (audioId: Long, volume: Float) -> Unit,
    onDel: (AudioResourceItem) -> Unit = {},
    onDropDown: () -> Unit = {},

    copyrightVisible: (Boolean) -> Unit = {},
    playTimerVisible: (Boolean) -> Unit = {},
    onAlarm: (Boolean, Int) -> Unit = { _, _ -> },
    onCancelTimer: () -> Unit = {},
    onRetry: (AudioResourceItem) -> Unit = {},
) {
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        contentAlignment = Alignment.BottomStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Color_FF1A1A1A,
                    RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .noRippleClickable {
                        // The clickable area spans the full header width, not just the 32 dp icon.
                        onDropDown()
                    },
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = DrawableIds.ic_drop_down),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(bottom = 6.dp)
                        .size(32.dp)
                )
            }
            // Each row captures its own audioResource, so delete, retry and volume changes act on
            // that item. Volume is sent with its resourceId, and the boolean flag is false
            // whenever album play is on.
            state.playingList.forEach { audioResource ->
                WhiteNoisePlayItem(
                    audioResource,
                    !state.isAlbumPlay,
                    { onDel(audioResource) },
                    { onRetry(audioResource) }
                ) { onVolumeChange(audioResource.resourceId, it) }
            }
            // Tops the list up to four rows in total. With 1 sound this gives 3 spacers, and with
            // 5 sounds it gives -1, which coerceAtLeast turns into 0.
            val spaceCount = 4 - state.playingList.size
            repeat(spaceCount.coerceAtLeast(0)) {
                WhiteNoisePlayItemSpacer()
            }

            if (state.copyrightInfo.isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .padding(
                            top = 8.dp,
                            bottom = 12.dp
                        )
                        .noRippleClickable {
                            copyrightVisible(true)
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(id = DrawableIds.ic_wn_copyright),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .size(13.dp),
                    )
                    Text(
                        text = "Copyright Information",
                        style = TextStyle(
                            color = Color.White.copy(alpha = 0.15f),
                            fontSize = 11.sp
                        ),
                    )
                }
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(Color.White.copy(alpha = 0.1f))
            )
            Row(
                modifier = Modifier
                    .padding(vertical = 18.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                BottomFuncBtn(
                    name = stringResource(id = StringResources.sl_whitenoisepage_share),
                    icon = DrawableIds.icon_share
                ) {
                    // Logs the share tap before handing the context to ShareUtils.
                    Mediation104Statistic.post104(
                        "white_bottomplayer_c000",
                        null,
                        null,
                        null,
                        "3",
                        null,
                        "3"
                    )
                    ShareUtils.shareToMarket(context)
                }
                // The timer button takes milliseconds, while state keeps seconds, so 90 s becomes
                // 90000 ms. Tapping it only asks to show the timer sheet.
                BottomTimerBtn(
                    modifier = Modifier.padding(start = 56.dp),
                    progress = state.countDownProgress,
                    countDownMS = state.countDownSeconds * 1000L,
                    onClick = {
                        playTimerVisible(true)
                    }
                )
            }
        }
        // Dismissing the sheet first reports it hidden, then passes the chosen on/off flag and
        // seconds to onAlarm. Cancel goes straight to onCancelTimer without changing visibility
        // here.
        PlayTimer(
            "2",
            show = state.showPlayTimer,
            remainTimeSeconds = state.countDownSeconds,
            onClickCancelTimer = onCancelTimer,
            onDismiss = { open, second ->
                playTimerVisible(false)
                onAlarm(open, second)
            }
        )
        // Visibility is driven by state.showCopyright. Closing reports false through the same
        // callback the link uses to open it.
        CopyrightDialog(
            0f, state.copyrightInfo, { copyrightVisible(false) }, state.showCopyright
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewWhiteNoisePlayPanel() {
    // Gives only the required volume callback, so all other actions fall back to their no-op
    // defaults.
    PlayContent(state = WhiteNoisePlayerState(), onVolumeChange = { _, _ -> })
}
