/*
 * Compose widgets for loading states. One is a full-screen Lottie overlay that swallows touches
 * and, unless allowed, back presses. One draws a looping Lottie animation beside an image until
 * Coil reports success or error. One shows a thumbnail until a separate Coil request for the real
 * model succeeds. Each keeps its own remembered flag, and none shares state with the others.
 */
package com.cs.bd.bdMediation.global.widgets

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil3.SingletonImageLoader
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition

@Preview(showBackground = true, showSystemUi = true)
@Composable
fun CommonLoadingComponent(
    modifier: Modifier = Modifier,
    isShow: Boolean = true,
    canUseBack: Boolean = false
){
    AnimatedVisibility(
        visible = isShow,
        enter = scaleIn(),
        exit = scaleOut()
    ) {
        // The result's value stays null until the asset is parsed, so the animation appears only
        // once the composition is ready.
        var spec = rememberLottieComposition(spec = LottieCompositionSpec.Asset("lottie/ic_common_loading.json"))
        // The back handler sits inside AnimatedVisibility, so it consumes back presses only while
        // the overlay content is composed.
        if (canUseBack.not()){
            BackHandler(true) {
                /*NO-OP*/
            }
        }
        // The caller's modifier comes first, so its own size or padding is applied before the
        // full-size, system-bar padding and click interception.
        Box(
            modifier.fillMaxSize()
                .systemBarsPadding()
                // swallow clicks so nothing beneath the loading overlay reacts
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {}
                ),
            contentAlignment =  Alignment.Center
        ){
            LottieAnimation(
                composition = spec.value,
                modifier = Modifier.size(324.dp),
                iterations = LottieConstants.IterateForever
            )
        }
    }
}

/**
 * 缺省图，显示loading
 */
@Composable
fun LoadingAsyncImage(
    model: Any?,
    modifier: Modifier = Modifier,
) {
    // Starts true so the animation shows at once, and either the success or the error callback
    // clears it, ending the animation even when the image fails.
    val isLoading = remember {
        mutableStateOf(true)
    }
    AsyncImage(
        model = model,
        contentDescription = null,
        modifier = modifier.fillMaxSize(),
        placeholder = ColorPainter(Color(0xFFF7FAFF)),
        onSuccess = { isLoading.value = false },
        onError = { isLoading.value = false },
        contentScale = ContentScale.Crop,
    )

    if (isLoading.value) {
        // This composition is only requested while the flag is true.
        val spec: LottieCompositionResult = rememberLottieComposition(
            spec = LottieCompositionSpec.Asset("lottie/ic_icon_loading_frame.json")
        )

        LottieAnimation(
            composition = spec.value,
            modifier = Modifier.fillMaxSize(),
            iterations = LottieConstants.IterateForever
        )
    }
}

/**
 * 再分装一次，确保并返回成功的url替换缺省图与coil缓存机制一致
 */
@Composable
fun AsyncImageWithThumbnail(
    modifier: Modifier = Modifier,
    model: Any?,
    thumbnail: Any?,  //即不变的图片url或者资源
    contentScale: ContentScale = ContentScale.Crop,
) {
    val isSuccess = remember {
        mutableStateOf(false)
    }
    val context = LocalContext.current
    // Keyed on Unit, this runs once when the composable enters composition, not again when the
    // model changes.
    LaunchedEffect(Unit) {
        val request = ImageRequest.Builder(context)
            .data(model)
            .build()
        // The request goes through the same singleton loader that AsyncImage uses by default, so a
        // successful load here shares its cache.
        val loader = SingletonImageLoader.get(context)
        val result = loader.execute(request)
        // Error results leave the flag false, so the thumbnail stays visible.
        if (result is SuccessResult) {
            isSuccess.value = true
        }
    }

    // For example, the thumbnail is shown first, and once the request succeeds the flag flips and
    // recomposition switches the model.
    AsyncImage(
        model = if (isSuccess.value) model else thumbnail,
        contentDescription = null,
        modifier = modifier,
        contentScale = contentScale,
    )
}
