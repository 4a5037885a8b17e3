/*
 * Builds the sleep-cycle part of a sleep quality report. invoke reads the sleep record on the IO
 * dispatcher and, if one is found, fills report1 with the deep, light and awake times and their
 * percentages. A fixed third text is always set. If no record is found, the default report with
 * empty first fields is returned.
 */
package com.cs.bd.bdMediation.domain.sleepQualityReport

import android.content.Context
import app.resources.StringResources
import com.cs.bd.bdMediation.data.database.entities.SleepRecord
import com.cs.bd.bdMediation.data.model.sleepReport.SleepQualityReport
import com.cs.bd.bdMediation.data.repository.sleep.SleepDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SleepCycleReportUseCase(
    private val context: Context,
    private val sleepDataRepository: SleepDataRepository
) {
    private fun analysisReport(): String {
        return ""
    }

    private fun summaryReport(sleepRecord: SleepRecord): String {
        // The durations are divided by 60000, so they are taken as milliseconds and cut to whole
        // minutes. For example, 5430000 ms gives 90 minutes.
        val deepSleepTime = QualityReportUtils.getTimeStr(sleepRecord.deepSleepDuration / (1000 * 60))
        val lightSleepTime = QualityReportUtils.getTimeStr(sleepRecord.lightSleepDuration / (1000 * 60))
        val soberTime = QualityReportUtils.getTimeStr(sleepRecord.awakeDuration / (1000 * 60))
        // Each ratio is multiplied by 100 and truncated, so 0.257 shows as 25.
        return context.getString(
            StringResources.sleep_analy_cycle_1,
            deepSleepTime,
            (sleepRecord.deepSleepRatio * 100).toInt(),
            lightSleepTime,
            (sleepRecord.lightSleepRatio * 100).toInt(),
            soberTime,
            (sleepRecord.awakeRatio * 100).toInt()
        )
    }

    suspend operator fun invoke(sleepId: Long): SleepQualityReport {
        return withContext(Dispatchers.IO) {
            val report = SleepQualityReport(
                "",
                "",
                context.getString(StringResources.sleep_analy_cycle_2)
            )
            val sleepRecord = sleepDataRepository.getSleepRecord(sleepId) ?: return@withContext report

            return@withContext report.copy(
                report1 = summaryReport(sleepRecord)
            )
        }
    }
}
