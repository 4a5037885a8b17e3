/*
 * Plays three PAG animation clips in sequence on a black screen and calls onPagFinish when the
 * last one ends. One stage counter drives the sequence. The first clip's end moves it to 2, which
 * composes a looping second clip. A button fades in after 1200 ms, and tapping it sets shouldOpen,
 * so the next loop boundary of the second clip, or that clip's own end, moves the stage to 3.
 * Stage 3 composes the final clip and removes the first view 500 ms later.
 */
package com.cs.bd.bdMediation.feature.subscribe.scenes.scene1

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.resources.StringResources
import com.cs.bd.bdMediation.global.ext.noRippleClickable
import com.cs.bd.bdMediation.global.utils.modifyText
import com.cs.bd.bdMediation.global.widgets.dropShadow
import com.cs.bd.bdMediation.ui.theme.Color_FF8F4FFC
import com.cs.bd.bdMediation.ui.theme.Color_FFA572FC
import kotlinx.coroutines.delay
import org.libpag.PAGFile
import org.libpag.PAGScaleMode
import org.libpag.PAGView

@Composable
fun Style4Intro(
    modifier: Modifier = Modifier,
    onPagFinish: () -> Unit,
) {
    // Each AndroidView factory reads this counter once, when its view is created, to pick its
    // asset file. Later changes to the counter never reload a view that already exists.
    val stage = remember {
        mutableIntStateOf(1)
    }
    // Keeps the first view composed while later views stack above it in the Box, where later
    // children draw on top. Stage 3 clears it after its delay.
    val showStage1 = remember {
        mutableStateOf(true)
    }

    // stage 2
    val shouldOpen = remember {
        mutableStateOf(false)
    }
    val showBtn = remember {
        mutableStateOf(false)
    }

    // This effect is keyed on Unit, so it runs once per composition of this function. The button's
    // timing is therefore independent of which stage is playing.
    LaunchedEffect(Unit) {
        delay(1200)
        showBtn.value = true
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.Center
    ) {
        if (showStage1.value) {
            AndroidView(
                factory = { context ->
                    PAGView(context).apply {
                        setScaleMode(PAGScaleMode.Zoom)
                        val pag = PAGFile.Load(
                            context.assets,
                            getPagPath(stage.intValue)
                        )
                        // The text change is made on the loaded file before it is assigned as the
                        // view's composition.
                        pag!!.modifyText(0) {
                            text = ""
                        }
                        composition = pag
                        addListener(object : PAGView.PAGViewListener {
                            override fun onAnimationStart(view: PAGView?) {
                            }

                            // Ending the first clip moves stage from 1 to 2, which makes the block
                            // below compose the second view on top.
                            override fun onAnimationEnd(view: PAGView) {
                                this@apply.stop()
                                stage.intValue += 1
                            }

                            override fun onAnimationCancel(view: PAGView?) {
                            }

                            override fun onAnimationRepeat(view: PAGView?) {
                            }

                            override fun onAnimationUpdate(view: PAGView?) {
                            }

                        })
                        play()
                    }
                },
                modifier = Modifier.fillMaxWidth()
            )
        }
        // This is true only while stage equals 2. Once the counter reaches 3, this view leaves
        // composition.
        if (stage.intValue == 2) {
            AndroidView(
                factory = { context ->
                    PAGView(context).apply {
                        setScaleMode(PAGScaleMode.Zoom)
                        composition = PAGFile.Load(
                            context.assets,
                            getPagPath(stage.intValue)
                        )
                        // Because the repeat count is limited, the second clip still ends on its
                        // own if the button is never tapped. The stage then advances without user
                        // input.
                        setRepeatCount(3)
                        addListener(object : PAGView.PAGViewListener {
                            override fun onAnimationStart(view: PAGView?) {
                            }

                            // This is the path taken when no tap arrives. Setting showBtn to false
                            // hides the button, so it can no longer set shouldOpen after the move
                            // to stage 3.
                            override fun onAnimationEnd(view: PAGView) {
                                stage.intValue += 1
                                this@apply.stop()
                                showBtn.value = false
                            }

                            override fun onAnimationCancel(view: PAGView?) {
                            }

                            override fun onAnimationRepeat(view: PAGView?) {
                                // A tap during a loop takes effect here at the next repeat. The
                                // view is stopped after the counter moves from 2 to 3.
                                if (shouldOpen.value) {
                                    stage.intValue += 1
                                    this@apply.stop()
                                }
                            }

                            override fun onAnimationUpdate(view: PAGView?) {
                            }

                        })
                        play()
                    }
                },
                modifier = Modifier.fillMaxWidth()
            )
        }
        if (stage.intValue == 3) {
            // Runs once when the stage-3 block enters composition. It gives the final clip 500 ms
            // to start before the first view underneath is removed.
            LaunchedEffect(Unit) {
                delay(500)
                showStage1.value = false
            }
            AndroidView(
                factory = { context ->
                    PAGView(context).apply {
                        setScaleMode(PAGScaleMode.Zoom)
                        composition = PAGFile.Load(
                            context.assets,
                            getPagPath(stage.intValue)
                        )
                        addListener(object : PAGView.PAGViewListener {
                            override fun onAnimationStart(view: PAGView?) {
                            }

                            override fun onAnimationEnd(view: PAGView) {
                                // The final stage: the counter is not advanced further, and
                                // completion is reported before the view stops.
                                onPagFinish()
                                this@apply.stop()
                            }

                            override fun onAnimationCancel(view: PAGView?) {
                            }

                            override fun onAnimationRepeat(view: PAGView?) {
                            }

                            override fun onAnimationUpdate(view: PAGView?) {
                            }

                        })
                        play()
                    }
                },
                modifier = Modifier.fillMaxWidth()
            )
        }

        // A tap sets shouldOpen and clears showBtn, so the button fades out over 300 ms and cannot
        // show again.
        androidx.compose.animation.AnimatedVisibility(
            visible = showBtn.value && !shouldOpen.value,
            enter = fadeIn(tween(300)),
            exit = fadeOut(tween(300)),
        ) {
            // The full-screen Box's TopStart alignment is overridden by the Text's own align,
            // which places the button at the bottom centre, 120 dp above the navigation bar.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    stringResource(StringResources.sl_pay_dong),
                    modifier = Modifier
                        .navigationBarsPadding()
                        .padding(bottom = 120.dp)
                        .align(Alignment.BottomCenter)
                        .dropShadow(
                            RoundedCornerShape(16.dp),
                            Color_FF8F4FFC.copy(alpha = 0.5f),
                            24.dp,
                            16.dp,
                            offsetY = (-8).dp
                        )
                        .clip(RoundedCornerShape(16.dp))
                        .background(Color_FFA572FC)
                        .noRippleClickable {
                            // Both flags change together: showBtn hides the button, and shouldOpen
                            // is read by the second clip's repeat listener.
                            showBtn.value = false
                            shouldOpen.value = true
                        }
                        .padding(horizontal = 75.dp, vertical = 18.dp),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Black,
                )
            }
        }
    }
}

/**
 * Maps a stage number to an asset path. For example, stage 2 gives
 * "pag/subscribe/scene2/intro2.pag", loaded from the app's assets.
 */
private fun getPagPath(stage: Int) = "pag/subscribe/scene2/intro${stage}.pag"
