/*
 * Shows the sleep distribution section for one day: a title row, the distribution chart, then a
 * quality report entry. The three composables are emitted in call order, and all of them read the
 * same SleepDayData.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.day.chart.components

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import app.resources.DrawableIds
import app.resources.StringResources
import com.cs.bd.bdMediation.feature.sleepStatistics.SleepDistributionChart
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepDayData
import com.cs.bd.bdMediation.feature.sleepStatistics.qualityReport.QualityReportTab

import java.time.LocalDate

@Composable
fun SleepDistribution(
    sleepDayData: SleepDayData,
    selectedDate: LocalDate,
    navController: NavHostController
) {
    // Passes 1 as the last argument, where SleepPeriod passes 0 to the same title composable.
    ChartTitleWithTrend(navController, StringResources.sl_statistic_Day_TimeName, 1)
    SleepDistributionChart(sleepDayData)
    // The report entry opens the SleepDistribution tab with the selected date and navController
    // passed in.
    QualityReport(
        sleepDayData = sleepDayData,
        navController = navController,
        selectedDate = selectedDate,
        iconId = DrawableIds.doctor3,
        titleId = StringResources.sleep_analy_enter_5,
        contentId = StringResources.sleep_analy_enter_6,
        qualityReportTab = QualityReportTab.SleepDistribution
    )
}
