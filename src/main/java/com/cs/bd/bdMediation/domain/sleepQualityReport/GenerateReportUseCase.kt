/*
 * Builds a sleep quality report for one chosen tab on the IO dispatcher by calling the matching
 * report use case, and keeps each result in a per-instance map so each tab is produced once. Calls
 * go through generate, which picks the producer and hands it to the cache helper.
 */
package com.cs.bd.bdMediation.domain.sleepQualityReport

import com.cs.bd.bdMediation.data.model.sleepReport.SleepQualityReport
import com.cs.bd.bdMediation.feature.sleepStatistics.qualityReport.QualityReportTab
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GenerateReportUseCase(
    private val sleepTimeReportUseCase: SleepTimeReportUseCase,
    private val sleepScoreReportUseCase: SleepScoreReportUseCase,
    private val sleepCycleReportUseCase: SleepCycleReportUseCase,
    private val sleepDistributionReportUseCase: SleepDistributionReportUseCase,
    private val snoreReportUseCase: SnoreReportUseCase,
    private val bruxismReportUseCase: BruxismReportUseCase,
) {

    /**
     * Keyed by tab alone, so a later call for a cached tab returns the stored report whatever
     * sleepId or selectedTime it passes.
     */
    private val reportMap : MutableMap<QualityReportTab, SleepQualityReport> = mutableMapOf()

    private suspend fun generateOrGetCache(
        tab: QualityReportTab,
        function: suspend () -> SleepQualityReport
    ): SleepQualityReport {
        // The producer runs only on a miss; if it throws, nothing is stored and the next call for
        // that tab tries again.
        return reportMap.getOrElse(tab) {
            function().apply { reportMap[tab] = this }
        }
    }

    suspend fun generate(
        sleepId: Long,
        selectedTime: Long,
        tab: QualityReportTab
    ): SleepQualityReport = withContext(Dispatchers.IO) {
        when (tab) {
            QualityReportTab.SleepTime -> generateOrGetCache(tab) {
                // Only the sleep time report also takes selectedTime.
                sleepTimeReportUseCase(sleepId, selectedTime)
            }

            QualityReportTab.SleepScore -> generateOrGetCache(tab) {
                sleepScoreReportUseCase(sleepId)
            }

            QualityReportTab.SleepCycle -> generateOrGetCache(tab) {
                sleepCycleReportUseCase(sleepId)
            }

            QualityReportTab.SleepDistribution -> generateOrGetCache(tab) {
                sleepDistributionReportUseCase(sleepId)
            }

            QualityReportTab.Snore -> generateOrGetCache(tab) {
                snoreReportUseCase(sleepId)
            }

            QualityReportTab.Bruxism -> generateOrGetCache(tab) {
                bruxismReportUseCase(sleepId)
            }
        }
    }
}
