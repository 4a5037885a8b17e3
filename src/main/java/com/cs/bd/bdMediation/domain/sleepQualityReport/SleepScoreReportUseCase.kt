/*
 * Builds a score-based sleep report on the IO dispatcher. invoke loads the record and returns only
 * the explanatory text if the record is absent, or a fixed short-sleep message if isShortSleep
 * holds. Otherwise summaryReport and analysisReport each map sleepScore to a string for its score
 * band.
 */
package com.cs.bd.bdMediation.domain.sleepQualityReport

import android.content.Context

import app.resources.StringResources

import com.cs.bd.bdMediation.data.database.entities.SleepRecord
import com.cs.bd.bdMediation.data.model.sleepReport.SleepQualityReport
import com.cs.bd.bdMediation.data.repository.sleep.SleepDataRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SleepScoreReportUseCase(
    private val context: Context,
    private val sleepDataRepository: SleepDataRepository,
) {
    suspend operator fun invoke(sleepId: Long): SleepQualityReport {
        return withContext(Dispatchers.IO) {
            val failReport = SleepQualityReport(report1 = "",
                report2 = "",
                about = context.getString(StringResources.sleep_analy_score_9))
            val sleepRecord = sleepDataRepository.getSleepRecord(sleepId) ?: return@withContext failReport

            // A short sleep skips scoring entirely; report2 stays empty, and report1 gets the
            // short-sleep message.
            if (sleepRecord.isShortSleep()) {
                return@withContext failReport.copy(
                    report1 = context.getString(StringResources.sleep_analy_score_5_1)
                )
            }
            SleepQualityReport(report1 = summaryReport(sleepRecord),
                report2 = analysisReport(sleepRecord),
                about = failReport.about)
        }
    }

    private fun summaryReport(sleepRecord: SleepRecord): String {
        // The bands are 90–100, 80–89 and 50–79; any other score, including one below 50, negative
        // or above 100, uses the last tier. For example, 85 selects score_2.
        val scoreTipStr = when (sleepRecord.sleepScore) {
            in 90..100 -> StringResources.sleep_analy_score_1
            in 80..89 -> StringResources.sleep_analy_score_2
            in 50..79 -> StringResources.sleep_analy_score_3
            else -> StringResources.sleep_analy_score_4
        }
        // The score is passed as a format argument, so the summary template can show the number.
        return context.getString(scoreTipStr, sleepRecord.sleepScore)
    }

    private fun analysisReport(sleepRecord: SleepRecord): String {
        // These bands are the same as in summaryReport, so each score gets a matching summary and
        // analysis; changing one without the other would pair them wrongly.
        val scoreTipStr = when (sleepRecord.sleepScore) {
            in 90..100 -> StringResources.sleep_analy_score_5
            in 80..89 -> StringResources.sleep_analy_score_6
            in 50..79 -> StringResources.sleep_analy_score_7
            else -> StringResources.sleep_analy_score_8
        }
        // No format arguments are passed, so the analysis text is fixed for each band.
        return context.getString(scoreTipStr)
    }
}
