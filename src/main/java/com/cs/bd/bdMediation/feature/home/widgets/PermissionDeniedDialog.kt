/*
 * Shows a full-screen dimmed modal telling the user a permission was denied, with an image, a
 * message, a button that opens the app's settings and a close link. Visibility comes entirely from
 * the caller's show flag, because the dialog keeps no state of its own. While shown, it posts one
 * statistic event with showOpCode. Each button posts resultOpCode with a button type, "2" for
 * settings and "1" for close, then calls onDismiss. The caller should set show to false in
 * onDismiss, or the dialog stays on screen after a button is tapped.
 */
package com.cs.bd.bdMediation.feature.home.widgets

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.global.ext.debouncedClickable
import com.cs.bd.bdMediation.global.ext.goToSettingsOfApplication
import com.cs.bd.bdMediation.global.widgets.DimDialog
import com.cs.bd.bdMediation.ui.theme.Color_FF1A1A1A
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF
import app.resources.StringResources

/**
 * resId is the drawable at the top of the card and text is the centred body message. showOpCode is
 * posted when the dialog appears, and resultOpCode is posted with the buttonType of whichever
 * button is tapped.
 */
@Composable
fun PermissionDeniedDialog(
    show: Boolean,
    onDismiss: () -> Unit = { },
    @DrawableRes resId: Int,
    text: String,
    showOpCode: String,
    resultOpCode: String,
) {
    // Returning before the LaunchedEffect removes it from composition when show is false. When
    // show becomes true again, the effect re-enters composition and posts the show event anew.
    if (!show) return

    // The key Unit makes this run once for each entry into composition, so recompositions while
    // the dialog stays visible do not post again. Changing showOpCode while the dialog is shown
    // does not repost it either.
    LaunchedEffect(Unit) {
        Mediation104Statistic.post104(showOpCode)
    }

    // The context is read here during composition because the settings click lambda runs outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    DimDialog(
        dimAmount = 1f,
    ) {
        // 弹窗
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Padding comes before clip and background, so the 50dp horizontal margin stays
            // outside the rounded dark card instead of being painted.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 50.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color_FF1A1A1A),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                // 图片
                Image(
                    painter = painterResource(id = resId),
                    contentDescription = null,
                    modifier = Modifier.padding(top = 32.dp)
                )

                // 文案
                Text(
                    text,
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth()
                        .padding(horizontal = 47.dp),
                    color = Color.White,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )

                // 去设置
                Text(
                    stringResource(StringResources.sl_sleep_choice_1),
                    modifier = Modifier
                        .padding(top = 42.dp)
                        .fillMaxWidth()
                        .padding(horizontal = 47.dp)
                        .height(40.dp)
                        .clip(RoundedCornerShape(24.dp))
                        .clickable(
                            onClick = {
                                Mediation104Statistic.post104(resultOpCode, buttonType = "2")
                                context.goToSettingsOfApplication()
                                onDismiss()
                            }
                        )
                        .background(Color_FF4F6CFF)
                        .wrapContentSize(Alignment.Center),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )

                // 关闭
                Text(
                    stringResource(StringResources.sl_sleep_choice_2),
                    modifier = Modifier
                        .padding(top = 12.dp, bottom = 24.dp)
                        .debouncedClickable(
                            onClick = {
                                Mediation104Statistic.post104(resultOpCode, buttonType = "1")
                                onDismiss()
                            }
                        ),
                    color = Color.White.copy(alpha = 0.5f),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
