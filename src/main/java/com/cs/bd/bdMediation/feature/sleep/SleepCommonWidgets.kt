/*
 * Two shared composables: a 56dp top bar and a cropped, animated APNG wave image. The bar keeps no
 * state of its own. Its cancel and save texts fire the caller's callbacks through debounced
 * clicks. The switch gets its checked value from the caller and reports toggles back through
 * onSwitch.
 */
package com.cs.bd.bdMediation.feature.sleep

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cs.bd.bdMediation.global.ext.debouncedClickable
import com.cs.bd.bdMediation.global.widgets.SwitchButton
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import app.resources.StringResources
import app.animation.SleepWaveAnimation
import com.github.penfeizhou.animation.apng.APNGDrawable

/**
 * checked is not stored here, so the caller must update it after onSwitch for the switch to show a
 * new state.
 */
@Composable
fun SleepSettingTopBar(
    title: String = stringResource(StringResources.sl_nosleep_Alarm_Name_1),
    onCancel: (() -> Unit)? = null,
    onSave: () -> Unit = {},
    onSwitch: () -> Unit = {},
    needSwitch: Boolean = false,
    checked: Boolean = false,
    backgroundColor: Color = Color.Transparent,
) {
    // Children are placed with align inside one Box rather than a Row, so the title stays centred
    // whether or not the side items are shown.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(backgroundColor)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // A null onCancel, the default, leaves the start side empty.
        onCancel?.let {
            Text(
                text = stringResource(StringResources.sl_cancel),
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .debouncedClickable { onCancel() },
                color = Color.White,
                fontSize = 18.sp
            )
        }

        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = Color.White,
            fontSize = 18.sp
        )

        // needSwitch chooses the end slot: true shows the switch and ignores onSave, while false
        // shows the save text and ignores onSwitch and checked.
        if (needSwitch) {
            SwitchButton(
                modifier = Modifier
                    .size(48.dp, 28.dp)
                    .align(Alignment.CenterEnd),
                checked = checked,
            ) {
                onSwitch.invoke()
            }
        } else {
            Text(
                text = stringResource(StringResources.sl_save),
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .debouncedClickable { onSave.invoke() },
                color = Color_FF4F6CFF,
                fontSize = 18.sp
            )
        }
    }
}

@Composable
fun WaveBackground(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // remember keeps one drawable across recompositions, so a new one is not built on each
    // recomposition.
    val waveAnimation = remember { APNGDrawable(SleepWaveAnimation(context)) }

    // aspectRatio derives height from width, so 360dp wide gives 192dp tall, and Crop fills that
    // box by trimming overflow.
    Image(
        painter = rememberDrawablePainter(drawable = waveAnimation),
        contentDescription = null,
        modifier = modifier.aspectRatio(1.875f),
        contentScale = ContentScale.Crop
    )
}
