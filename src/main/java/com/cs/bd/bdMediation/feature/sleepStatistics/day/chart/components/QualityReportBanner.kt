/*
 * Draws a tappable sleep quality report banner and ties it to a subscription gate. QualityReport
 * supplies the behaviour: a click starts the subscription route in a coroutine and navigates to
 * the quality report screen only when that route returns Purchased. QualityReportBanner is the
 * stateless layout: a small tail image above a rounded gradient card holding an icon, a title, a
 * content line and a bordered action label. After it invokes the supplied callback, it posts a
 * click statistic.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.day.chart.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import app.resources.DrawableIds
import app.resources.StringResources

import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeRouteResult
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeManager
import com.cs.bd.bdMediation.core.business.subscribe.route.SubscribeRoute
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepDayData
import com.cs.bd.bdMediation.feature.sleepStatistics.qualityReport.QualityReportTab
import com.cs.bd.bdMediation.feature.sleepStatistics.qualityReport.navigation.navigateToQualityReport
import com.cs.bd.bdMediation.global.ext.debouncedClickable
import com.cs.bd.bdMediation.global.ext.toTimestamp
import com.cs.bd.bdMediation.ui.theme.Color_FF0C102C
import com.cs.bd.bdMediation.ui.theme.Color_FF12173E

import java.time.LocalDate

import kotlinx.coroutines.launch

@Preview
@Composable
private fun PreviewQualityReportBanner() {
    // The preview passes no click arguments, so the banner stays enabled with the default no-op
    // callback.
    QualityReportBanner(
        iconId = DrawableIds.doctor1,
        titleId = StringResources.sleep_analy_enter_1,
        contentId = StringResources.sleep_analy_enter_2
    )
}

/**
 * Banner bound to one sleep day; sleepId, selectedDate and qualityReportTab are read only when a
 * purchase succeeds, and their values go to the navigation call.
 */
@Composable
fun QualityReport(
    sleepDayData: SleepDayData,
    navController: NavHostController,
    selectedDate: LocalDate,
    iconId: Int,
    titleId: Int,
    contentId: Int,
    qualityReportTab: QualityReportTab,
) {
    val context = LocalContext.current
    // The scope is tied to this composable's place in the composition, so a subscription flow
    // still pending when the banner leaves the screen is cancelled with it.
    val scope = rememberCoroutineScope()

    val onClick: () -> Unit = {
        scope.launch {
            val result = SubscribeRoute.launchSubscribe(context, subSite = "7")
            // Any other route result, such as a cancelled or failed purchase, ends the click
            // without navigating.
            if (result is SubscribeRouteResult.Purchased) {
                // The tab's index becomes the report's first visible index, so the report opens
                // scrolled to that tab.
                navigateToQualityReport(
                    navController = navController,
                    sleepId = sleepDayData.sleepId,
                    selectedTime = selectedDate.toTimestamp(),
                    firstVisibleIndex = qualityReportTab.index
                )
            }
        }
    }

    // Demo sleep data renders the same banner with clicks disabled, so neither the subscription
    // route nor the click statistic fires for it.
    QualityReportBanner(
        iconId,
        titleId,
        contentId,
        isClickEnabled = !sleepDayData.demo,
        onClick = onClick
    )
}

/**
 * 质量报告横幅
 */
@Composable
fun QualityReportBanner(
    iconId: Int,
    titleId: Int,
    contentId: Int,
    isClickEnabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    Column(
        Modifier
            .padding(top = 2.dp)
            .fillMaxWidth()
    ) {
        // The tail is pinned to the end edge with 31dp end padding, so it sits above the card's
        // right side.
        Image(
            painter = painterResource(DrawableIds.ic_report_banner_tail),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 31.dp)
                .size(width = 9.dp, height = 6.dp)
                .align(Alignment.End)
        )

        // clip comes before debouncedClickable so the click area follows the 24dp rounded corners,
        // and padding comes after background so the gradient also fills the 16dp inset.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(24.dp))
                .debouncedClickable(
                    enabled = isClickEnabled,
                    onClick = {
                        onClick()

                        // Report the banner click
                        Mediation104Statistic.post104(
                            "c000_data_detail_all",
                            ps = if (SubscribeManager.isPurchased()) "2" else "1",
                            pcf = "1",
                            pge = "6",
                        )
                    }
                )
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(Color_FF12173E, Color_FF0C102C)
                    )
                )
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(iconId),
                contentDescription = null,
                modifier = Modifier.size(48.dp)
            )
            // Weight 1f lets the text column take the width left after the 48dp icon, the action
            // label and the 12dp gaps.
            Column(
                Modifier.weight(1f)
            ) {
                Text(
                    text = stringResource(titleId),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.White.copy(alpha = 0.9f)
                )
                Text(
                    text = stringResource(contentId),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.White.copy(alpha = 0.6f),
                    modifier = Modifier.padding(top = 4.dp)
                )
            }

            // The action label reads a fixed string rather than a parameter, so every banner shows
            // the same call to action whatever titleId and contentId it gets.
            Text(
                text = stringResource(StringResources.sleep_analy_enter_11),
                modifier = Modifier
                    .border(
                        0.5.dp,
                        Color.White.copy(alpha = 0.5f),
                        RoundedCornerShape(16.dp)
                    )
                    .padding(horizontal = 24.dp, vertical = 8.dp),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                color = Color.White.copy(alpha = 0.9f),
                lineHeight = 16.41.sp
            )
        }
    }
}
