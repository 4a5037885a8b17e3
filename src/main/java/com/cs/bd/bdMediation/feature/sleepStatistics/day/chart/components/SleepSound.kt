/*
 * Builds the sound part of the day view as three sections, bruxism, snoring and environmental
 * sound, each a ChartTitleWithTrend header with its own focusIndex followed by a chart. Purchase
 * state is collected from SubscribeManager as Compose state, so a change in subscription
 * recomposes the section and switches which data the charts get. The bruxism and snore sections
 * then add a quality-report entry and a 16dp spacer, while the environmental section ends with its
 * chart.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.day.chart.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.resources.StringResources
import app.resources.DrawableIds
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeManager
import com.cs.bd.bdMediation.feature.sleepStatistics.chart.sound.EnvironmentalSoundChart
import com.cs.bd.bdMediation.feature.sleepStatistics.chart.sound.MolarSoundChart
import com.cs.bd.bdMediation.feature.sleepStatistics.chart.sound.SnoreSoundChart
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepDayData
import com.cs.bd.bdMediation.feature.sleepStatistics.qualityReport.QualityReportTab
import java.time.LocalDate

@Composable
fun SleepSoundWithQualityReportBanner(
    sleepData: SleepDayData,
    selectedDate: LocalDate,
    navController: NavHostController
) {
    val isPurchased by SubscribeManager.purchaseState.collectAsState()
    // Without a subscription the charts show demo data, unless the day's data is already a demo.
    val showDemoData = !isPurchased && !sleepData.demo
    val data = if (showDemoData) SleepDayData.demoData else sleepData

    ChartTitleWithTrend(
        navController = navController,
        titleResId = StringResources.sleep_bruxism_title_1,
        focusIndex = 2
    )
    // Each chart receives data, which may be the demo substitute, and showDemoData as its unlock
    // flag.
    MolarSoundChart(sleepData = data, needUnlock = showDemoData)

    // The report entry takes the original sleepData rather than the substituted data, so it always
    // refers to the selected day's own data.
    QualityReport(
        sleepDayData = sleepData,
        navController = navController,
        selectedDate = selectedDate,
        iconId = DrawableIds.doctor5,
        titleId = StringResources.sleep_analy_enter_9,
        contentId = StringResources.sleep_analy_enter_10,
        qualityReportTab = QualityReportTab.Bruxism,
    )
    Spacer(Modifier.height(16.dp))

    ChartTitleWithTrend(
        navController = navController,
        titleResId = StringResources.sleep_snore_title_1,
        focusIndex = 3
    )
    SnoreSoundChart(sleepData = data, needUnlock = showDemoData)

    QualityReport(
        sleepDayData = sleepData,
        navController = navController,
        selectedDate = selectedDate,
        iconId = DrawableIds.doctor4,
        titleId = StringResources.sleep_analy_enter_7,
        contentId = StringResources.sleep_analy_enter_8,
        qualityReportTab = QualityReportTab.Snore,
    )
    Spacer(Modifier.height(16.dp))

    ChartTitleWithTrend(
        navController = navController,
        titleResId = StringResources.sleep_environment_title_1,
        focusIndex = 4
    )
    EnvironmentalSoundChart(sleepData = data, needUnlock = showDemoData)
}
