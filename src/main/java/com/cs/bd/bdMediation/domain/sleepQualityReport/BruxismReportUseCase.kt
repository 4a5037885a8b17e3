/*
 * Builds the teeth-grinding part of a sleep quality report for one sleep session. invoke loads the
 * session's events on the IO dispatcher and keeps only those in the teeth-grinding category. It
 * sums their durations in minutes, then fills report1 with a summary and report2 with a graded
 * analysis. The third text is set up front in every case. When there are no such events, only the
 * first field is replaced with a fixed message.
 */
package com.cs.bd.bdMediation.domain.sleepQualityReport

import android.content.Context
import app.resources.StringResources
import com.cs.bd.bdMediation.data.database.entities.EventCategory
import com.cs.bd.bdMediation.data.model.sleepReport.SleepQualityReport
import com.cs.bd.bdMediation.data.repository.sleep.SleepEventRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BruxismReportUseCase(
    private val context: Context,
    private val sleepEventRepository: SleepEventRepository
) {

    private fun analysisReport(bruxismDuration: Float): String {
        // The ranges share their ends, so the first matching branch wins: exactly 5 minutes picks
        // bruxism_2 and exactly 10 picks bruxism_3. Anything above 20, or a negative total, falls
        // to else.
        val id = when (bruxismDuration) {
            in 0f..5f -> StringResources.sleep_analy_bruxism_2
            in 5f..10f -> StringResources.sleep_analy_bruxism_3
            in 10f..20f -> StringResources.sleep_analy_bruxism_4
            else -> StringResources.sleep_analy_bruxism_5
        }
        return context.getString(id)
    }

    private fun summaryReport(bruxismDuration: Float): String {
        return context.getString(
            StringResources.sleep_analy_bruxism_1,
            "%.1f".format(bruxismDuration)
        )
    }

    suspend operator fun invoke(sleepId: Long): SleepQualityReport {
        return withContext(Dispatchers.IO) {
            val report = SleepQualityReport("", "", context.getString(
                StringResources.sleep_analy_bruxism_6))
            val sleepEvents = sleepEventRepository.querySleepEvents(sleepId)
            val bruxismEvents = sleepEvents.filter {
                it.eventCategory == EventCategory.TEETH_GRINDING
            }
            if (bruxismEvents.isEmpty()) return@withContext report.copy(
                context.getString(
                    StringResources.sleep_analy_bruxism_1_1
                )
            )
            // Each duration is end minus start in milliseconds. Dividing by a float below keeps
            // the fraction, so 90000 ms becomes 1.5 minutes and prints as "1.5".
            val totalDurationMl = bruxismEvents.sumOf { it.endTime.time - it.startTime.time }
            val totalDuration = (totalDurationMl / (60 * 1000f))
            return@withContext report.copy(
                report1 = summaryReport(totalDuration),
                report2 = analysisReport(totalDuration)
            )
        }
    }
}
