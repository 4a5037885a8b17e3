/*
 * Draws a dark rounded statistic card and a dimmed, centered dialog that explains a statistic. The
 * card shows a label at the top-left and a bold value with an optional smaller unit at the
 * bottom-left. When asked to, it also shows a question-mark icon at the top-right. The card does
 * not open the dialog itself; it only forwards icon taps through onClickQuestionMark, so the
 * caller must hold the visibility state, show SleepInfoDialog, and clear that state again from
 * onDismiss.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cs.bd.bdMediation.global.ext.noRippleClickable
import com.cs.bd.bdMediation.global.widgets.DimDialog
import com.cs.bd.bdMediation.ui.theme.Color_FF1D1E28
import com.cs.bd.bdMediation.ui.theme.Color_FF232323
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF

import app.resources.DrawableIds
import app.resources.StringResources

/**
 * Sizing comes from the caller's modifier, which is applied before the background and padding, so
 * any width or height set there includes the 16dp inner padding.
 */
@Composable
fun SleepInfoCard(
    modifier: Modifier = Modifier,
    needExplain: Boolean,
    title: String,
    value: String,
    unit: String,
    onClickQuestionMark: () -> Unit = {}
) {
    // Title and value sit in the same Box and are placed by alignment, not in a column, so they
    // only separate vertically when the card is taller than one line of text.
    Box(
        modifier = modifier
            .background(
                Color_FF1D1E28,
                RoundedCornerShape(16.dp)
            )
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(title, color = Color.White, fontSize = 13.sp)
        Text(
            buildAnnotatedString {
                withStyle(
                    SpanStyle(
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                ) {
                    append(value)
                }
                // An empty unit skips the second span: value "85" with unit "%" renders "85%" with
                // the percent sign at 14sp, while unit "" renders just "85".
                if (unit.isNotEmpty()) {
                    withStyle(
                        SpanStyle(
                            fontSize = 14.sp,
                        )
                    ) {
                        append(unit)
                    }
                }
            },
            modifier = Modifier.align(Alignment.BottomStart),
            color = Color.White
        )
        // The icon is the only tap target, so with needExplain false onClickQuestionMark can never
        // fire.
        if (needExplain)
            Image(
                painterResource(DrawableIds.ic_sleep_questionmark),
                null,
                Modifier.align(Alignment.TopEnd).noRippleClickable(onClick = { onClickQuestionMark() }),
            )
    }
}

/**
 * The defaults let it render with no arguments, but onDismiss defaults to doing nothing, so the
 * dialog only goes away if the caller passes a callback that stops showing it.
 */
@Composable
fun SleepInfoDialog(
    title: String = "sleep ratio",
    explain: String = "The ratio of actual sleep time to the total sleep period",
    onDismiss: () -> Unit = {},
) {
    DimDialog(
        0.6f,
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The 50dp horizontal padding comes before the background, which insets the panel from
            // the screen edges; the 32dp vertical padding comes after it and spaces the content
            // inside the panel.
            Column(
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = 50.dp)
                    .background(
                        Color_FF232323,
                        RoundedCornerShape(16.dp)
                    )
                    .padding(
                        vertical = 32.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    title,
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
                // The 24dp side padding is applied after fillMaxWidth, so long explanations wrap
                // and stay centered away from the panel's edges.
                Text(
                    text = explain,
                    modifier = Modifier.padding(top = 12.dp)
                        .fillMaxWidth().padding(horizontal = 24.dp),
                    color = Color.White.copy(0.8f),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
                // This text is the dialog's only control, and tapping it just calls onDismiss.
                Text(
                    text = stringResource(StringResources.sl_statistic_got),
                    modifier = Modifier.padding(top = 20.dp)
                        .noRippleClickable(onClick = { onDismiss() }),
                    color = Color_FF4F6CFF,
                    fontSize = 16.sp,
                )
            }
        }
    }
}
