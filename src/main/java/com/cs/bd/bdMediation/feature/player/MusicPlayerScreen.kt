package com.cs.bd.bdMediation.feature.player

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.feature.route.NavControllerHelper
import com.cs.bd.bdMediation.global.ext.noRippleClickable
import com.cs.bd.bdMediation.global.utils.ShareUtils
import com.cs.bd.bdMediation.global.widgets.AsyncImageWithThumbnail
import com.cs.bd.bdMediation.global.widgets.CopyrightDialog
import com.cs.bd.bdMediation.global.widgets.CustomLinearProgressIndicator
import com.cs.bd.bdMediation.global.widgets.RotateLoading
import com.cs.bd.bdMediation.global.widgets.autoSizeText.roundToPx
import app.resources.DrawableIds
import app.resources.StringResources
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Entry composable; each emission of states recomposes the whole tree, while user input flows back
 * only through the view-model methods wired below.
 */
@Composable
fun MusicPlayerScreen(
    navController: NavController,
    viewModel: MusicPlayerViewModel = hiltViewModel()
) {
    val states by viewModel.states.collectAsState()
    val effects = viewModel.effects
    val snackbarHostState = remember { SnackbarHostState() }

    // System back goes through the same onClose path as the collapse icon, so both leave the
    // screen the same way.
    BackHandler { viewModel.onClose() }


    // Keyed on the effects object, so collection runs while this screen is in composition, is
    // cancelled when it leaves, and restarts only if a different flow is handed out.
    LaunchedEffect(effects) {
        effects.collect(MusicPlayerEffectCollector(snackbarHostState, navController))
    }

    PlayerScreenRoot(
        states,
        onClickPlay = { viewModel.onClickPlay() },
        onClickTimer = { viewModel.onClickTimer() },
        onScroll = { viewModel.onScroll(it) },
        onClickRepeat = { viewModel.onClickRepeatMode() },
        onSeek = { viewModel.onSeek(it) },
        onDragStart = { viewModel.onDragStart() },
        onDragStop = { viewModel.onDragStop() },
        onClickCopyright = { viewModel.onClickCopyRight() },
        onClickClose = { viewModel.onClose() },
        onTouchRoot = { viewModel.closeSlideUpGuideAnim() },
        onClickShare = { viewModel.onClickShare() }
    )

    // Visibility follows states.showTimer; cancelling the countdown and dismissing the sheet are
    // passed as method references so the timer UI never touches the view model itself.
    PlayTimer(
        "1",
        states.showTimer,
        states.countDownSeconds,
        viewModel::cancelCountDown,
        viewModel::dismissTimer
    )

    // Filling the screen and being composed after the root keeps snackbars on top of the player.
    SnackbarHost(snackbarHostState, Modifier.fillMaxSize()) { Snackbar(it) }

    SlideUpGuide(states.showSlideUpGuide)

    // The dialog text falls back to an empty string when nothing is playing; whether it shows is
    // decided only by states.showCopyright.
    CopyrightDialog(
        0f,
        states.currentMusic?.remark ?: "",
        { viewModel.onDismissCopyright() },
        states.showCopyright
    )
}


/**
 * Stateless layout; every callback defaults to a no-op so the preview can build it from a state
 * alone.
 */
@Composable
private fun PlayerScreenRoot(
    state: PlayerUiState,
    onClickPlay: () -> Unit = {},
    onClickTimer: () -> Unit = {},
    onScroll: (Int) -> Unit = {},
    onClickRepeat: () -> Unit = {},
    onSeek: (Float) -> Unit = {},
    onDragStart: () -> Unit = {},
    onDragStop: () -> Unit = {},
    onClickCopyright: () -> Unit = {},
    onClickClose: () -> Unit = {},
    onTouchRoot: () -> Unit = {},
    onClickShare: () -> Unit = {},
) {
    val curMusic = state.currentMusic

    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) { onTouchRoot() },
        contentAlignment = Alignment.Center
    ) {
        // Covers are drawn first, so the dimming layer, text and controls below all sit on top of
        // them.
        CoverPager(state.musicList, state.currentPlayIndex, onScroll)
        // A 10% black layer darkens the covers; systemBarsPadding keeps the text and buttons clear
        // of the system bars while the covers still span the full screen.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.1f))
                .systemBarsPadding(),
            contentAlignment = Alignment.TopStart
        ) {
            Info(
                modifier = Modifier
                    .padding(top = 15.dp)
                    .align(Alignment.TopCenter),
                curMusic?.correlateName ?: "",
                curMusic?.authorName ?: ""
            )
            Image(
                painter = painterResource(DrawableIds.icon_collapse),
                contentDescription = "close",
                modifier = Modifier
                    .padding(start = 16.dp, top = 8.dp)
                    .size(32.dp)
                    .noRippleClickable { onClickClose() }
            )
            // The == true check treats a null current item and a null remark the same as an empty
            // remark, hiding the icon in all three cases.
            if (curMusic?.remark?.isNotEmpty() == true) {
                Image(
                    painter = painterResource(DrawableIds.ic_copyright),
                    contentDescription = "copyright",
                    modifier = Modifier
                        .padding(top = 8.dp, end = 16.dp)
                        .align(Alignment.TopEnd)
                        .size(32.dp)
                        .padding(5.dp)
                        .noRippleClickable { onClickCopyright() }
                )
            }
            BottomControl(
                modifier = Modifier
                    .padding(bottom = 33.dp)
                    .align(Alignment.BottomCenter),
                state,
                onClickTimer = { onClickTimer() },
                onClickRepeat = { onClickRepeat() },
                onSeek = { onSeek(it) },
                onDragStart = { onDragStart() },
                onDragStop = { onDragStop() },
                onClickShare = { onClickShare() }
            )
        }
        PlayRipples(state.playing)
        // When playState equals 2 a spinner replaces the play/pause image; it stays clickable and
        // calls the same onClickPlay.
        if (state.playState == 2) {
            RotateLoading(
                Modifier
                    .size(40.dp)
                    .noRippleClickable { onClickPlay() }
            )
        } else {
            // Shows the pause icon while playing and the play icon otherwise, so the icon always
            // names the action a tap will take.
            Image(
                painter = painterResource(
                    if (state.playing) DrawableIds.icon_pause else DrawableIds.icon_play
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(72.dp)
                    .align(Alignment.Center)
                    .noRippleClickable { onClickPlay() }
            )
        }
    }
}


@Composable
private fun CoverPager(
    musicList: List<CardDetailDTO>,
    currentIndex: Int,
    onScroll: (Int) -> Unit
) {
    // A negative index draws nothing, so the pager is first created once a valid index exists and
    // starts on that page; its page count is read from the list size.
    if (currentIndex < 0) return
    val pagerState = rememberPagerState(initialPage = currentIndex) { musicList.size }

    // Moves the pager when the index changes from outside, such as the playlist advancing; the
    // check skips the animation when the change came from a swipe, e.g. a swipe to page 3 reports
    // 3, the view model sets 3, and currentPage is already 3.
    LaunchedEffect(currentIndex) {
        if (currentIndex != pagerState.currentPage) {
            pagerState.animateScrollToPage(currentIndex)
        }
    }

    // Report every page the user settles on
    LaunchedEffect(pagerState) {
        // The first value collected is the starting page, so onScroll also fires once on entry,
        // and pages reached by the programmatic scroll above are reported back as well;
        // distinctUntilChanged drops repeats of the same page.
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collect { onScroll(it) }
    }

    // One page on each side is composed off-screen, so neighbouring covers start loading before
    // the user swipes to them.
    VerticalPager(
        pagerState,
        Modifier.fillMaxSize(),
        beyondViewportPageCount = 1
    ) { page ->
        val music = musicList[page]
        // Indexes the list directly, so the page count and musicList must come from the same list.
        AsyncImageWithThumbnail(Modifier.fillMaxSize(), music.background, music.preview)
    }
}


@Composable
private fun ProgressBar(
    progress: Float,
    currentTime: String,
    duration: String,
    onSeek: (seekProgress: Float) -> Unit,
    onDragStart: () -> Unit,
    onDragStop: () -> Unit,
) {

    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    // Leaves 102dp of the screen width for the two time labels and gaps, e.g. a 360dp-wide screen
    // gives a 258dp seek bar.
    val seekBarWidthDp = (configuration.screenWidthDp - 102).dp

    // Track width without the thumb inset on both sides
    val actualWidthPx = seekBarWidthDp.roundToPx() - with(density) { 9.dp.roundToPx() } * 2

    // Turns each horizontal drag delta in pixels into a fraction of the track and adds it to the
    // current progress, e.g. a 500px track at 0.4 dragged 50px gives onSeek(0.5); the sum is not
    // clamped here, so it can fall below 0 or above 1.
    val draggableState = rememberDraggableState { delta ->
        onSeek(delta / actualWidthPx + progress)
    }

    // The 5dp radius draws a 10dp dot centred inside the 18dp touch area of the thumb.
    val radius = with(density) { 5.dp.toPx() }

    ConstraintLayout {
        // The seek bar is centred in the parent and each time label is tied to one of its edges
        // with a 5dp gap.
        val (currentRef, seekRef, durationRef) = createRefs()
        Text(
            currentTime,
            modifier = Modifier.constrainAs(currentRef) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(seekRef.start, 5.dp)
                bottom.linkTo(parent.bottom)
            },
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
        )

        Box(
            modifier = Modifier
                .width(seekBarWidthDp)
                .constrainAs(seekRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                },
            contentAlignment = Alignment.TopStart
        ) {
            // The 9dp horizontal padding matches the inset subtracted in actualWidthPx: the 18dp
            // thumb has its centre 9dp in, so at progress 0 the thumb centre lines up with the
            // start of the track.
            CustomLinearProgressIndicator(
                progress,
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 9.dp)
                    .height(4.dp)
                    .align(Alignment.Center),
                Color.White,
                Color.White.copy(alpha = 0.2f),
                StrokeCap.Round,
            )
            // The thumb is shifted by actualWidthPx times progress, e.g. 0.5 on a 500px track
            // moves it 250px, putting its centre at the middle of the padded track.
            Canvas(
                modifier = Modifier
                    .size(18.dp)
                    .align(Alignment.CenterStart)
                    .offset { IntOffset((actualWidthPx * progress).toInt(), 0) }
                    .draggable(
                        orientation = Orientation.Horizontal,
                        state = draggableState,
                        onDragStarted = {
                            onDragStart()
                        },
                        onDragStopped = {
                            onDragStop()
                        }
                    )
            ) { drawCircle(color = Color.White, radius = radius) }
        }

        Text(
            duration,
            modifier = Modifier.constrainAs(durationRef) {
                top.linkTo(parent.top)
                start.linkTo(seekRef.end, 5.dp)
                bottom.linkTo(parent.bottom)
            },
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
        )
    }
}


@Composable
private fun BottomControl(
    modifier: Modifier,
    state: PlayerUiState,
    onClickTimer: () -> Unit,
    onClickRepeat: () -> Unit,
    onSeek: (Float) -> Unit,
    onDragStart: () -> Unit,
    onDragStop: () -> Unit,
    onClickShare: () -> Unit
) {
    val repeatMode = state.repeatMode
    val context = LocalContext.current
    Column(
        modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 73.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The when is an expression with no else branch, so every RepeatMode case needs an
            // icon here or the code does not compile.
            val repeatIcon = when (repeatMode) {
                RepeatMode.SINGLE_STOP -> DrawableIds.icon_audio_singlestop
                RepeatMode.SINGLE_CYCLE -> DrawableIds.icon_audio_singlecycle
                RepeatMode.PLAYLIST_CYCLE -> DrawableIds.icon_audio_sequentialplayback
            }
            Image(
                painter = painterResource(repeatIcon),
                contentDescription = "repeat",
                modifier = Modifier
                    .size(32.dp)
                    .noRippleClickable { onClickRepeat() }
            )
            Image(
                painter = painterResource(DrawableIds.ic_time),
                contentDescription = "timer",
                modifier = Modifier
                    .size(32.dp)
                    .noRippleClickable { onClickTimer() }
            )
            Image(
                painter = painterResource(DrawableIds.icon_share),
                contentDescription = "share",
                modifier = Modifier
                    .size(32.dp)
                    .noRippleClickable {
                        // The view model is told first, then the share flow is opened with the
                        // current context.
                        onClickShare()
                        ShareUtils.shareToMarket(context)
                    }
            )
        }
        Spacer(modifier = Modifier.height(28.dp))
        // The seek bar sits 28dp below the button row and shows the state's progress and both time
        // strings as given.
        ProgressBar(
            progress = state.seekbarProgress,
            currentTime = state.currentTime,
            duration = state.duration,
            onSeek = { onSeek(it) },
            onDragStart = { onDragStart() },
            onDragStop = { onDragStop() }
        )
    }
}


@Composable
private fun Info(
    modifier: Modifier = Modifier,
    name: String,
    author: String,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Title and author are both centred and white, the author line dimmed to 70% alpha below
        // an 8dp gap.
        Text(
            name,
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            author,
            color = Color.White.copy(alpha = 0.7f),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
private fun PlayRipples(playing: Boolean) {
    // Both players load the same asset but keep separate compositions and animatables, so each
    // ripple keeps its own progress.
    val composition by rememberLottieComposition(LottieCompositionSpec.Asset("lotties/play_ripples.json"))
    val composition2 by rememberLottieComposition(LottieCompositionSpec.Asset("lotties/play_ripples.json"))
    val animatable = rememberLottieAnimatable()
    val animatable2 = rememberLottieAnimatable()

    var hasLaunchAnim2 by remember { mutableStateOf(false) }

    // Restarts when playing changes or either composition finishes loading; when playing turns
    // false the effect is cancelled, which cancels both animate calls and leaves the ripples at
    // their current frame.
    LaunchedEffect(playing, composition, composition2) {
        if (playing) {
            launch {
                // No continueFromPreviousAnimate is passed here, so under the library default this
                // ripple starts from its beginning each time playback resumes.
                animatable.animate(composition, iterations = LottieConstants.IterateForever)
            }
            launch {
                // Once started, the second ripple continues from where it stopped
                val resume = hasLaunchAnim2
                hasLaunchAnim2 = true
                animatable2.animate(
                    composition2,
                    iterations = LottieConstants.IterateForever,
                    continueFromPreviousAnimate = resume
                )
            }
        }
    }

    // The 240dp box is centred by the root's Center alignment, placing the ripples behind the play
    // button composed after them.
    Box(modifier = Modifier.size(240.dp), contentAlignment = Alignment.TopStart) {
        LottieAnimation(
            composition = composition,
            progress = { animatable.progress },
            modifier = Modifier.fillMaxSize()
        )
        LottieAnimation(
            composition = composition2,
            progress = { animatable2.progress },
            modifier = Modifier.fillMaxSize()
        )
    }
}

@Preview
@Composable
private fun RootPreview() {
    // Builds the layout from a default PlayerUiState with all callbacks left as no-ops.
    PlayerScreenRoot(state = PlayerUiState())
}

@Composable
private fun SlideUpGuide(show: Boolean) {
    // Returns before loading anything, so the guide animation is only loaded while the guide is
    // shown.
    if (!show) return
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        val composition by rememberLottieComposition(LottieCompositionSpec.Asset("lotties/player_guide_slide.json"))
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Loops forever for as long as the guide is shown, above a hint line of text.
            LottieAnimation(
                composition,
                modifier = Modifier.size(147.dp, 213.dp),
                iterations = LottieConstants.IterateForever
            )
            Spacer(modifier = Modifier.height(34.dp))
            Text(
                text = stringResource(StringResources.sl_playpage_switch),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * Opens the player through NavControllerHelper; musicId and tabId default to -1L when not given.
 */
fun NavController.toMusicPlayerScreen(
    musicList: List<CardDetailDTO> = emptyList(),
    musicId: Long = -1L,
    tabId: Long = -1L
) {
    // Only the correlateId of each item goes into the route, in list order, so the whole items are
    // not carried by navigation.
    val list = musicList.map { it.correlateId }
    NavControllerHelper.toDestination(this, MusicPlayerRoute(list, musicId, tabId))
}
