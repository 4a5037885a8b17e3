/*
 * Builds a sleep-distribution report for one sleep session on the IO dispatcher. invoke loads the
 * record and its events, then derives whole-number percentages for sleep ratio and efficiency and
 * a count of phone-use events. It passes the same values to summaryReport, which fills one
 * formatted template, and to analysisReport, which picks one interpretation string per metric by
 * range and joins them. If no record exists, the result holds only the fixed explanatory text, and
 * both report fields are empty.
 */
package com.cs.bd.bdMediation.domain.sleepQualityReport

import android.content.Context

import app.resources.StringResources

import com.cs.bd.bdMediation.data.database.entities.EventCategory
import com.cs.bd.bdMediation.data.database.entities.SleepEvent
import com.cs.bd.bdMediation.data.database.entities.SleepRecord
import com.cs.bd.bdMediation.data.model.sleepReport.SleepQualityReport
import com.cs.bd.bdMediation.data.repository.sleep.SleepDataRepository
import com.cs.bd.bdMediation.data.repository.sleep.SleepEventRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SleepDistributionReportUseCase(
    private val context: Context,
    private val sleepDataRepository: SleepDataRepository,
    private val sleepEventRepository: SleepEventRepository,
) {
    suspend operator fun invoke(sleepId: Long): SleepQualityReport {
        return withContext(Dispatchers.IO) {
            val lineSeparator = "\n\n"
            // The about text built here is also reused in the successful report, so both paths
            // carry the same explanation.
            val failReport = SleepQualityReport(report1 = "", report2 = "",
                about = context.getString(StringResources.sleep_analy_distribution_5) + lineSeparator +
                        context.getString(StringResources.sleep_analy_distribution_6))
            // A missing record ends the whole block early, and the events are never queried.
            val sleepRecord: SleepRecord = sleepDataRepository.getSleepRecord(sleepId) ?: return@withContext failReport
            val sleepEvents: List<SleepEvent> = sleepEventRepository.querySleepEvents(sleepId)
            // Only events whose category is PHONE_USE are counted; events of every other category
            // are ignored.
            val phoneUseCount = sleepEvents.count { it.eventCategory == EventCategory.PHONE_USE }
            //睡眠比例
            val sleepProportion = (sleepRecord.sleepRatio * 100).toInt()
            //睡眠效率
            val sleepEfficiency = (sleepRecord.sleepEfficiency * 100).toInt()
            // Both reports get identical derived values, so the ranges in the analysis match the
            // numbers shown in the summary; for example, a ratio of 0.876 becomes 87 because toInt
            // truncates rather than rounds.
            SleepQualityReport(report1 = summaryReport(sleepRecord, sleepProportion, sleepEfficiency, phoneUseCount),
                report2 = analysisReport(sleepRecord, sleepProportion, sleepEfficiency, phoneUseCount),
                about = failReport.about)
        }
    }

    private fun summaryReport(sleepRecord: SleepRecord,
                              sleepProportion: Int,
                              sleepEfficiency: Int,
                              phoneUseCount: Int): String {
        // Array<Any> lets ints and a string be spread as format arguments; their order
        // (efficiency, proportion, fall-asleep text, phone count) must match the template's
        // placeholders.
        val distributionData = Array<Any>(4) { "" }
        val unitMin = context.getString(StringResources.sl_statistic_Sleeptime_minunit)
        // The duration is in milliseconds and integer division floors it, so 1,530,000 ms becomes
        // "25" followed by the minute unit.
        val fallAsleepTime = "${sleepRecord.fallASleepDuration / 60_000}$unitMin"
        distributionData[0] = sleepEfficiency                           //睡眠效率
        distributionData[1] = sleepProportion                           //睡眠占比
        distributionData[2] = fallAsleepTime                            //入睡时间
        distributionData[3] = phoneUseCount                             //查看手机次数
        // The spread operator passes the four array entries as separate format arguments, not as
        // one array argument.
        return context.getString(StringResources.sleep_analy_distribution_1, *distributionData)
    }

    private fun analysisReport(sleepRecord: SleepRecord,
                               sleepProportion: Int,
                               sleepEfficiency: Int,
                               phoneUseCount: Int): String {
        // The order of the adds fixes the paragraph order: proportion, efficiency, phone use, then
        // time to fall asleep. A percentage below 70 or above 100 falls to the last branch.
        val reportList = arrayListOf<String?>()
        //睡眠比例解读
        reportList.add(when (sleepProportion) {
            in 90..100 -> context.getString(StringResources.sleep_analy_distribution_1_1)
            in 80..89 -> context.getString(StringResources.sleep_analy_distribution_1_2)
            in 70..79 -> context.getString(StringResources.sleep_analy_distribution_1_3)
            else -> context.getString(StringResources.sleep_analy_distribution_1_4)
        })
        //睡眠效率解读
        reportList.add(when (sleepEfficiency) {
            in 90..100 -> context.getString(StringResources.sleep_analy_distribution_2_1)
            in 80..89 -> context.getString(StringResources.sleep_analy_distribution_2_2)
            in 70..79 -> context.getString(StringResources.sleep_analy_distribution_2_3)
            else -> context.getString(StringResources.sleep_analy_distribution_2_4)
        })
        //查看手机次数解读
        reportList.add(when (phoneUseCount) {
            // Only exactly zero gets the first text, and five or more uses the else branch.
            0 -> context.getString(StringResources.sleep_analy_distribution_3_1)
            in 1..2 -> context.getString(StringResources.sleep_analy_distribution_3_2)
            in 3..4 -> context.getString(StringResources.sleep_analy_distribution_3_3)
            else -> context.getString(StringResources.sleep_analy_distribution_3_4)
        })
        //入睡时长解读
        reportList.add(when (sleepRecord.fallASleepDuration / 60_000) {
            in 0..20 -> context.getString(StringResources.sleep_analy_distribution_4_1)
            in 21..30 -> context.getString(StringResources.sleep_analy_distribution_4_2)
            else -> context.getString(StringResources.sleep_analy_distribution_4_3)
        })
        // Paragraphs are separated by a blank line, the same separator used in the about text.
        return reportList.joinToString(separator = "\n\n")
    }
}
