/*
 * Shows the sleep stage section for one day: a title row, the period chart, then a quality report
 * entry. This is the same layout as SleepDistribution, with other resources, a 0 title argument
 * and the SleepCycle tab.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.day.chart.components

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import app.resources.DrawableIds
import app.resources.StringResources
import com.cs.bd.bdMediation.feature.sleepStatistics.chart.period.SleepPeriodChart
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepDayData
import com.cs.bd.bdMediation.feature.sleepStatistics.qualityReport.QualityReportTab

import java.time.LocalDate

@Composable
fun SleepPeriod(
    sleepDayData: SleepDayData,
    selectedDate: LocalDate,
    navController: NavHostController
) {
    // Passes 0 as the last argument, where SleepDistribution passes 1.
    ChartTitleWithTrend(navController, StringResources.sl_statistic_Day_StageName, 0)
    SleepPeriodChart(sleepDayData)
    // The report entry opens the SleepCycle tab with the selected date and navController passed
    // in.
    QualityReport(
        sleepDayData = sleepDayData,
        navController = navController,
        selectedDate = selectedDate,
        iconId = DrawableIds.doctor2,
        titleId = StringResources.sleep_analy_enter_3,
        contentId = StringResources.sleep_analy_enter_4,
        qualityReportTab = QualityReportTab.SleepCycle
    )
}
