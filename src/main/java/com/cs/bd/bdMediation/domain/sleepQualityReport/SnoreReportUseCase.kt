/*
 * Builds a snoring report for one sleep session from its recorded events. invoke loads the events
 * on the IO dispatcher, keeps only the SNORING ones, and merges their decibel readings into one
 * list of values. summaryReport and analysisReport both grade that list by the same truncated
 * average, so both texts fall in the same band. When there are no snoring events, a single fixed
 * text is returned instead.
 */
package com.cs.bd.bdMediation.domain.sleepQualityReport

import android.content.Context
import app.resources.StringResources
import com.cs.bd.bdMediation.data.database.entities.EventCategory
import com.cs.bd.bdMediation.data.model.sleepReport.SleepQualityReport
import com.cs.bd.bdMediation.data.repository.sleep.SleepEventRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SnoreReportUseCase(
    private val context: Context,
    private val sleepEventRepository: SleepEventRepository
) {

    /**
     * Bands are 0..40, 41..50 and everything else, including values below zero. Readings of 38, 45
     * and 52 average 45 and select sleep_analy_snore_6.
     */
    private fun analysisReport(snoreDbList: List<Int>): String {
        val analysisAvgDb = snoreDbList.average().toInt()
        val analysis = when (analysisAvgDb) {
            in 0..40 -> {
                StringResources.sleep_analy_snore_5
            }
            in 41..50 -> {
                StringResources.sleep_analy_snore_6
            }
            else -> {
                StringResources.sleep_analy_snore_7
            }
        }
        return context.getString(analysis)
    }

    private fun summaryReport(snoreDbList: List<Int>): String {
        val avgSnoreDb = snoreDbList.average().toInt()  //当天的平均打鼾值
        val maxSnoreDb = snoreDbList.max()  //当天最高值
        val snorePL =
            when (avgSnoreDb) {
                in 0..40 -> {
                    // 轻度
                    context.getString(StringResources.sleep_analy_snore_2)
                }

                in 41..50 -> {
                    //中度
                    context.getString(StringResources.sleep_analy_snore_3)
                }

                else -> {
                    //重度
                    context.getString(StringResources.sleep_analy_snore_4)
                }
            }
        // Format arguments are the average, the peak and the severity label, in that order.
        return context.getString(StringResources.sleep_analy_snore_1, avgSnoreDb, maxSnoreDb, snorePL)
    }

    suspend operator fun invoke(sleepId: Long): SleepQualityReport {
        return withContext(Dispatchers.IO) {
            val title = context.getString(StringResources.sleep_analy_snore_8)
            val overview = SleepQualityReport("", "", title)
            val snore =
                sleepEventRepository.querySleepEvents(sleepId)
                    .filter {
                        it.eventCategory == EventCategory.SNORING
                    }
            // An empty list skips averaging, and copy with one positional argument replaces only
            // the first field of the report.
            if (snore.isEmpty()) {
                val strX = context.getString(StringResources.sleep_analy_snore_4_1)
                return@withContext overview.copy(strX)
            }
            // Takes the second element of each reading pair and pools readings from all snoring
            // events, so a long event weighs more in the average than a short one.
            val snoreDbList = snore.flatMap { it.decibelList }.map {
                it.second
            }

            overview.copy(
                report1 = summaryReport(snoreDbList),
                report2 = analysisReport(snoreDbList)
            )
        }
    }

}
