/*
 * Shows the splash screen and hands off to home. SplashScreen gets the Hilt view model, collects
 * its state, and inside a one-time effect starts listening for effects before calling init with
 * the context. SplashScreenRoot draws a box of fixed aspect ratio that plays the bundled splash
 * video, then lays a looping Lottie loading animation over it once playback reports it has
 * finished. Leaving the splash screen depends only on the view model's NavToHome effect, not on
 * the video ending.
 */
package com.cs.bd.bdMediation.feature.splash

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cs.bd.bdMediation.feature.home.HomeRoute
import com.cs.bd.bdMediation.feature.route.NavControllerHelper
import com.cs.bd.bdMediation.global.compose.LocalNavController
import com.cs.bd.bdMediation.global.widgets.video.MediaItemConverter
import com.cs.bd.bdMediation.global.widgets.video.VideoPlayer
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import androidx.media3.common.MediaItem

@Composable
fun SplashScreen() {
    // With enabled set to false this handler never intercepts back presses, so the default back
    // behaviour stays in effect.
    BackHandler(enabled = false) {}
    val vm = hiltViewModel<SplashViewModel>()
    // collectAsState recomposes this screen whenever the view model's state flow emits a new
    // value.
    val splashState = vm.states.collectAsState()
    val navController = LocalNavController.current
    val context = LocalContext.current
    // Runs once while this screen stays in composition. The effect collector is launched before
    // init is called and ends when this effect's scope is cancelled; init starts its sequence
    // once per ViewModel.
    LaunchedEffect(Unit) {
        vm.effects.onEach {
            when (it) {
                SplashEffect.NavToHome -> {
                    // Each NavToHome effect navigates to the home route through the shared helper,
                    // using the nav controller from the composition local read above.
                    NavControllerHelper.toDestination(navController, HomeRoute(), true)
                }
            }
        }.launchIn(this)
        vm.init(context)
    }
    SplashScreenRoot(splashState = splashState.value)
}

@Preview(showBackground = true)
@Composable
private fun SplashScreenPreview() {
    // The preview builds a state directly, so it skips the Hilt view model, its effects and init.
    SplashScreenRoot(splashState = SplashState(isAgreed = true))
}

@Composable
fun SplashScreenRoot(splashState: SplashState) {
    // The inner box fills the width and derives its height from the ratio 0.4620853 (width over
    // height), so a 1080-pixel-wide screen gives a box about 2337 pixels tall.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        /*========================================================ANIM=========================================================*/
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(Alignment.CenterVertically, true)
                .aspectRatio(0.4620853f)
        ) {
            /*=====================================================VIDEO========================================================*/
            val playFinish = remember { mutableStateOf(false) }
            // The composition starts loading right away, so it can be ready by the time the video
            // finishes.
            val loadingLottie =
                rememberLottieComposition(spec = LottieCompositionSpec.Asset("lotties/splash_loading.json"))
            val context = LocalContext.current
            val videoUri = MediaItemConverter.fromAsset(context, "video/splash.mp4")
            val mediaItem = videoUri.run { MediaItem.fromUri(this) }
            // The finish callback sets the remembered flag, which survives recompositions and is
            // never reset here.
            VideoPlayer(
                modifier = Modifier.fillMaxSize(), mediaItem = mediaItem, 1, onFinished = {
                    playFinish.value = true
                }, loadPlaceHolderWhenPlaying = true
            )
            /*========================================================LOTTIE===================================================*/
            if (playFinish.value) {
                // Declared after the player in the same box, so it draws on top of the video area
                // and loops without end.
                LottieAnimation(
                    composition = loadingLottie.value,
                    modifier = Modifier.fillMaxSize(),
                    iterations = LottieConstants.IterateForever
                )
            }
        }
    }
}
