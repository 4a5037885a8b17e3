/*
 * Renders the day view's sleep-rate section: a SleepRateChart fed with the day's short-sleep flag,
 * score, first sleep start and last wake-up times and the deltas against yesterday, followed by a
 * quality-report entry for the sleep-time tab. The isDemo flag only decides whether the chart is
 * wrapped in a header container that shows sleepTips; the chart arguments and the report entry are
 * the same in both branches.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.day.chart.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavHostController
import app.resources.StringResources
import app.resources.DrawableIds
import com.cs.bd.bdMediation.feature.sleepStatistics.ChartHeaderContainer
import com.cs.bd.bdMediation.feature.sleepStatistics.ChartHeader
import com.cs.bd.bdMediation.feature.sleepStatistics.chart.SleepRateChart
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepDayData
import com.cs.bd.bdMediation.feature.sleepStatistics.qualityReport.QualityReportTab
import com.cs.bd.bdMediation.global.utils.TimeUtils
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF
import java.time.LocalDate

@Composable
fun SleepRate(
    sleepCompareYesterday: Float?,
    wakeupCompareYesterday: Float?,
    selectedDate: LocalDate,
    sleepDayData: SleepDayData,
    sleepTips: String,
    isDemo: Boolean,
    navController: NavHostController,
) {
    // In demo mode the chart is drawn on its own, without the tips header above it.
    if (isDemo) {
        // When formatToHM yields null the time falls back to the placeholder text, so the chart
        // always receives a string, while the two deltas are passed through as nullable values.
        SleepRateChart(
            shortSleep = sleepDayData.isShortSleep,
            score = sleepDayData.sleepScore,
            sleepTime = TimeUtils.formatToHM(sleepDayData.firstSleepStart) ?: "--:--",
            wakeUpTime = TimeUtils.formatToHM(sleepDayData.lastSleepEnd) ?: "--:--",
            sleepDelta = sleepCompareYesterday,
            wakeUpDelta = wakeupCompareYesterday
        )
    } else {
        ChartHeaderContainer(modifier = Modifier) {
            ChartHeader(
                modifier = Modifier.fillMaxWidth(),
                text = sleepTips,
                color = Color_FF4F6CFF,
                textColor = Color.White,
            )

            SleepRateChart(
                shortSleep = sleepDayData.isShortSleep,
                score = sleepDayData.sleepScore,
                sleepTime = TimeUtils.formatToHM(sleepDayData.firstSleepStart) ?: "--:--",
                wakeUpTime = TimeUtils.formatToHM(sleepDayData.lastSleepEnd) ?: "--:--",
                sleepDelta = sleepCompareYesterday,
                wakeUpDelta = wakeupCompareYesterday
            )
        }
    }

    // This call sits outside the if, so the sleep-time report entry follows the chart whether or
    // not isDemo is set.
    QualityReport(
        sleepDayData = sleepDayData,
        navController = navController,
        selectedDate = selectedDate,
        iconId = DrawableIds.doctor1,
        titleId = StringResources.sleep_analy_enter_1,
        contentId = StringResources.sleep_analy_enter_2,
        qualityReportTab = QualityReportTab.SleepTime
    )
}
