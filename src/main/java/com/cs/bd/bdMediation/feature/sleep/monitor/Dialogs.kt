/*
 * Builds two Compose dialogs for sleep tracking: a summary card and a bottom panel. The summary
 * card greets by time of day, shows today's date and the start and end times from a
 * SleepCompleteDialogState, and passes its two taps back through onClose and onViewDetail. The
 * bottom panel has an image, three lines of text, a main button and a smaller text action, is
 * driven by a show flag, and reports the choice through onDismiss. Both dialogs pass event keys to
 * Mediation104Statistic.post104 when they appear and when an action is tapped, using et to tell
 * apart actions under one key.
 */
package com.cs.bd.bdMediation.feature.sleep.monitor

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.feature.home.sleep.TimeFlag
import com.cs.bd.bdMediation.global.ext.debouncedClickable
import com.cs.bd.bdMediation.global.ext.noRippleClickable
import com.cs.bd.bdMediation.global.utils.TimeUtils
import com.cs.bd.bdMediation.global.widgets.DimDialog
import com.cs.bd.bdMediation.global.widgets.PullUpDialog
import com.cs.bd.bdMediation.ui.theme.Color_FF1A1A1A
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF
import com.cs.bd.bdMediation.ui.theme.Color_FFA7B5FF
import app.resources.DrawableIds
import app.resources.StringResources
import java.time.LocalDate
import java.time.format.TextStyle

/**
 * Preview only; show = true lets the card get past the early return in SleepCompleteDialog so it
 * is drawn.
 */
@Preview
@Composable
private fun CompletePreview() {
    SleepCompleteDialog(SleepCompleteDialogState(show = true))
}

@Preview
@Composable
private fun RetainPreview() {
    // With show = true, AnimatedVisibility displays the panel in the preview.
    SleepRetainDialog(show = true)
}

/**
 * Draws nothing unless a non-null state with show set is passed. The greeting is chosen again on
 * every recomposition, while the date string is built once and kept by remember, so it stays as
 * first built for as long as the dialog remains composed. Start and end times are shown exactly as
 * the state holds them, with no formatting here.
 */
@Composable
internal fun SleepCompleteDialog(
    state: SleepCompleteDialogState?,
    onClose: () -> Unit = {},
    onViewDetail: () -> Unit = {},
) {
    // Returning before any other composable call means that hiding the dialog drops the
    // LaunchedEffect and the remembered date from composition; showing it again starts both
    // afresh, so the shown event is posted again and the date is rebuilt.
    if (state == null || !state.show) return

    // Keyed on Unit, this runs once each time the dialog enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { Mediation104Statistic.post104("f000_sleepover") }

    // Not remembered, unlike date below, so each recomposition uses whatever flag getTimeFlag
    // returns at that moment.
    val timeFlag = TimeUtils.getTimeFlag()
    // e.g. "March 5, 2024" in the current locale
    val date = remember {
        // Only the month name is localized; the order month, day, comma, year is fixed by this
        // concatenation whatever the locale.
        val today = LocalDate.now()
        today.month.getDisplayName(TextStyle.FULL, Locale.current.platformLocale) +
            " " + today.dayOfMonth + ", " + today.year
    }

    DimDialog(dimAmount = 0.81f) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // Card inset 50dp on each side with a top-to-bottom gradient between two theme colors.
            // Children of this Box stack in declaration order, so later ones draw over earlier
            // ones.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 50.dp)
                    .background(
                        brush = Brush.verticalGradient(listOf(Color_FF4F6CFF, Color_FFA7B5FF)),
                        shape = RoundedCornerShape(16.dp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // Declared first, so the close button and the text column that follow in the same
                // Box are painted over it.
                Image(
                    painter = painterResource(DrawableIds.ic_sun),
                    contentDescription = null,
                    modifier = Modifier
                        .size(170.dp)
                        .align(Alignment.TopEnd)
                )
                // Padding comes before size and the click handler, so the 32dp icon sits 8dp in
                // from the card's top-right corner and only the icon itself responds to taps, not
                // the padding around it.
                Image(
                    painter = painterResource(DrawableIds.ic_vip_close),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 8.dp, end = 8.dp)
                        .size(32.dp)
                        .align(Alignment.TopEnd)
                        .noRippleClickable {
                            // Close and view detail share the c000_sleepover key; et 1 marks this
                            // close tap and et 2 marks view detail.
                            Mediation104Statistic.post104("c000_sleepover", et = "1")
                            onClose.invoke()
                        }
                )
                // Starts 32dp down and overlaps the sun image, because siblings in a Box are not
                // laid out one after another.
                Column(modifier = Modifier.fillMaxWidth().padding(top = 32.dp)) {
                    // The when is used as a value with no else branch, so it must cover every
                    // TimeFlag case; a new case will not compile until a string is chosen for it
                    // here.
                    Text(
                        text = when (timeFlag) {
                            TimeFlag.MORNING -> stringResource(StringResources.sl_sleep_start_morning)
                            TimeFlag.AFTERNOON -> stringResource(StringResources.sl_sleep_start_afternoon)
                            TimeFlag.EVENING -> stringResource(StringResources.sl_sleep_start_evening)
                            TimeFlag.NIGHT -> stringResource(StringResources.sl_sleep_start_night)
                        },
                        color = Color.White,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(start = 20.dp),
                    )
                    // Shows the remembered string, so this is the day on which the dialog was
                    // first composed.
                    Text(
                        text = date,
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        modifier = Modifier.padding(start = 20.dp, top = 4.dp),
                    )

                    // shape
                    Column(
                        modifier = Modifier
                            .padding(top = 32.dp)
                            .width(196.dp)
                            .align(Alignment.CenterHorizontally)
                    ) {
                        // Fixed 196 by 118dp box, as wide as its column; the arc fills it, the
                        // sleep icon sits 40dp from its top and the label 92dp from its top, both
                        // centered horizontally.
                        Box(
                            modifier = Modifier.size(width = 196.dp, height = 118.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Image(
                                painter = painterResource(DrawableIds.ic_arc),
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxSize()
                            )
                            Image(
                                painter = painterResource(DrawableIds.ic_sleep),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(top = 40.dp)
                                    .align(Alignment.TopCenter)
                                    .size(48.dp)
                            )
                            Text(
                                text = stringResource(StringResources.sl_sleep),
                                color = Color.White.copy(alpha = 0.7f),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier
                                    .padding(top = 92.dp)
                                    .align(Alignment.TopCenter)
                            )
                        }
                        // The weighted spacer takes all leftover width, pushing the start time to
                        // the left edge and the end time to the right edge of the 196dp column.
                        Row {
                            Text(
                                text = state.startTime, color = Color.White, fontSize = 13.sp,
                            )
                            Spacer(modifier = Modifier.weight(1f))
                            Text(
                                text = state.endTime, color = Color.White, fontSize = 13.sp,
                            )
                        }
                    }
                    // With the flag set a tappable pill button is shown; otherwise only a centered
                    // note appears and close is the card's only action.
                    if (state.showViewDetails) {
                        // Modifier order matters: the paddings give 32dp above and below and 20dp
                        // on each side, then the 56dp height with a 28dp radius, half the height,
                        // makes a pill; clickable after clip keeps the ripple inside the pill, and
                        // wrapContentSize centers the text within it.
                        Text(
                            text = stringResource(StringResources.sl_sleepEnd_SleepTime_View),
                            color = Color_FF4F6CFF,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier
                                .padding(top = 32.dp)
                                .fillMaxWidth()
                                .padding(horizontal = 20.dp)
                                .padding(bottom = 32.dp)
                                .height(56.dp)
                                .clip(RoundedCornerShape(28.dp))
                                .clickable {
                                    Mediation104Statistic.post104("c000_sleepover", et = "2")
                                    onViewDetail.invoke()
                                }
                                .background(Color.White)
                                .wrapContentSize(Alignment.Center)
                        )
                    } else {
                        // Centered across the card width less 20dp on each side; longer text wraps
                        // within that width.
                        Text(
                            text = stringResource(StringResources.sl_sleepEnd_SleepTime_Short),
                            color = Color.White.copy(alpha = 0.7f),
                            fontSize = 13.sp,
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 20.dp)
                                .padding(top = 52.dp, bottom = 40.dp),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Stays in composition whatever show is, so AnimatedVisibility can animate the panel in and out;
 * onDismiss receives false from the main button and true from the smaller text below it.
 */
@Composable
internal fun SleepRetainDialog(show: Boolean, onDismiss: (isQuit: Boolean) -> Unit = {}) {
    // Keyed on show, the effect restarts whenever the flag changes and posts only when it is true,
    // which includes a first composition with show already true.
    LaunchedEffect(show) { if (show) Mediation104Statistic.post104("f000_sleep_end_confirm") }
    AnimatedVisibility(visible = show) {
        // The empty clickable takes taps on the dimmed backdrop so they don't reach content
        // beneath it, and a tap there runs no action here; only the two actions call onDismiss.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable {}
                .background(Color.Black.copy(alpha = 0.6f)),
            contentAlignment = Alignment.BottomCenter
        ) {
            PullUpDialog(show) {
                // Background is set before navigationBarsPadding, so the dark fill reaches the
                // bottom of the screen while the content itself is kept above the navigation bar.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color_FF1A1A1A)
                        .navigationBarsPadding(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(DrawableIds.bg_sleep_tracking),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(top = 22.dp)
                            .size(width = 180.dp, height = 140.dp)
                    )
                    Text(
                        text = stringResource(StringResources.sl_yessleep_end_1),
                        modifier = Modifier.padding(top = 30.dp),
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        text = stringResource(StringResources.sl_yessleep_end_2),
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .fillMaxWidth()
                            .padding(horizontal = 29.dp),
                        color = Color.White.copy(alpha = 0.5f),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center
                    )
                    // Pill button 48dp high with a 24dp radius, half its height; clip before
                    // background and clickable keeps both the fill and the ripple inside the
                    // rounded shape.
                    Text(
                        text = stringResource(StringResources.sl_yessleep_end_3),
                        modifier = Modifier
                            .padding(top = 30.dp)
                            .fillMaxWidth()
                            .padding(horizontal = 40.dp)
                            .height(48.dp)
                            .clip(RoundedCornerShape(24.dp))
                            .background(Color_FF4F6CFF)
                            .clickable {
                                // Posts et 1 first, then reports isQuit = false.
                                Mediation104Statistic.post104("c000_sleep_end_confirm", et = "1")
                                onDismiss.invoke(false)
                            }
                            .wrapContentSize(Alignment.Center),
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // Uses debouncedClickable instead of clickable, and calls onDismiss(true)
                    // before posting et 2, the reverse of the order used by the button above.
                    Text(
                        text = stringResource(StringResources.sl_yessleep_end_4),
                        modifier = Modifier
                            .padding(top = 16.dp, bottom = 12.dp)
                            .debouncedClickable {
                                onDismiss.invoke(true)
                                Mediation104Statistic.post104("c000_sleep_end_confirm", et = "2")
                            },
                        color = Color.White.copy(alpha = 0.5f),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
