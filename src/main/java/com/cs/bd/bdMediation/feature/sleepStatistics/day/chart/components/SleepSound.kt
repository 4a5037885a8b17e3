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

/**
 * Three sections, each with a title and a chart: bruxism, snore and environmental sound. Only the
 * first two have a quality report entry followed by a 16 dp spacer.
 */
@Composable
fun SleepSoundWithQualityReportBanner(
    sleepData: SleepDayData,
    selectedDate: LocalDate,
    navController: NavHostController
) {
    // Collected as state, so a change in purchase state recomposes this screen and swaps between
    // demo and real data.
    val isPurchased by SubscribeManager.purchaseState.collectAsState()
    // Without a subscription the charts show demo data, unless the day's data is already a demo.
    val showDemoData = !isPurchased && !sleepData.demo
    val data = if (showDemoData) SleepDayData.demoData else sleepData

    // statisticsType is 2, 3 and 4 for the three sections. Keep each value with its title when
    // reordering.
    ChartTitleWithTrend(
        controller = navController,
        titleId = StringResources.sleep_bruxism_title_1,
        statisticsType = 2
    )
    MolarSoundChart(sleepData = data, showDemoData = showDemoData)

    // The quality report gets the real sleepData even when the chart above is showing demo data.
    QualityReport(
        sleepDayData = sleepData,
        navController = navController,
        selectedDate = selectedDate,
        icon = DrawableIds.doctor5,
        title1 = StringResources.sleep_analy_enter_9,
        title2 = StringResources.sleep_analy_enter_10,
        tab = QualityReportTab.Bruxism,
    )
    Spacer(Modifier.height(16.dp))

    ChartTitleWithTrend(
        controller = navController,
        titleId = StringResources.sleep_snore_title_1,
        statisticsType = 3
    )
    SnoreSoundChart(sleepData = data, showDemoData = showDemoData)

    QualityReport(
        sleepDayData = sleepData,
        navController = navController,
        selectedDate = selectedDate,
        icon = DrawableIds.doctor4,
        title1 = StringResources.sleep_analy_enter_7,
        title2 = StringResources.sleep_analy_enter_8,
        tab = QualityReportTab.Snore,
    )
    Spacer(Modifier.height(16.dp))

    ChartTitleWithTrend(
        controller = navController,
        titleId = StringResources.sleep_environment_title_1,
        statisticsType = 4
    )
    EnvironmentalSoundChart(sleepData = data, showDemoData = showDemoData)
}
