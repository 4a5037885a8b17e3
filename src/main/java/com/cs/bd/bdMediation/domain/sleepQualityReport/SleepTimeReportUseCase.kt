/*
 * Builds a two-part sleep-time report for one sleep record as localized text. The invoke operator
 * loads the record on the IO dispatcher. summaryReport then formats the record's clock times and
 * durations, and if a record exists for the day before the selected time, it adds an earlier/later
 * comparison from compareTime for bedtime, sleep onset and wake time. analysisReport separately
 * grades sleep onset, wake time, sleep length and time in bed into advice paragraphs. In each
 * part, paragraphs are joined with a blank line, and a missing record yields a report that holds
 * only the title.
 */
package com.cs.bd.bdMediation.domain.sleepQualityReport

import android.content.Context
import app.resources.StringResources
import com.cs.bd.bdMediation.data.database.entities.SleepRecord
import com.cs.bd.bdMediation.data.model.sleepReport.SleepQualityReport
import com.cs.bd.bdMediation.data.repository.sleep.SleepDataRepository
import com.cs.bd.bdMediation.global.ext.toLocalDate
import com.cs.bd.bdMediation.global.ext.toLocalDateTime
import com.cs.bd.bdMediation.global.utils.TimeUtils
import java.time.Duration
import java.time.LocalTime
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no state beyond its two dependencies, and every text comes from context.getString.
 */
class SleepTimeReportUseCase(
    private val context: Context,
    private val sleepDataRepository: SleepDataRepository
) {

    /**
     * Returns three or four paragraphs: the bedtime band, the wake band, the sleep-length band,
     * and an extra note when time in bed reaches the threshold. Only times of day are compared, so
     * the date part of each timestamp is dropped.
     */
    private fun analysisReport(sleepRecord: SleepRecord): String {
        val strList = mutableListOf<String>()
        val asleepLocalDateTime =
            sleepRecord.asleepTime.toLocalDateTime().toLocalTime()
        val awakeLocalDateTime =
            sleepRecord.awakeTime.toLocalDateTime().toLocalTime()
        // Each branch is strictly between its bounds, so the else branch covers times from
        // midnight until 10:00 and also the exact bound instants such as 22:00:00. A sleep onset
        // of 22:30 picks sleep_analy_time_5.
        val str1: String = when {
            asleepLocalDateTime.isAfter(LocalTime.of(10, 0))
                    && asleepLocalDateTime.isBefore(LocalTime.of(22, 0)) -> {
                context.getString(StringResources.sleep_analy_time_4)
            }

            asleepLocalDateTime.isAfter(LocalTime.of(22, 0))
                    && asleepLocalDateTime.isBefore(LocalTime.of(23, 0)) -> {
                context.getString(StringResources.sleep_analy_time_5)
            }

            asleepLocalDateTime.isAfter(LocalTime.of(23, 0))
                    && asleepLocalDateTime.isBefore(LocalTime.of(23, 59, 59)) -> {
                context.getString(StringResources.sleep_analy_time_6)
            }

            else -> {
                context.getString(StringResources.sleep_analy_time_7)
            }
        }
        // Branches are tried in order, so each one only catches what the earlier ones left. Waking
        // at 7:30 fails the 7:00 test and matches the 8:00 one, and 9:00 or later falls to else.
        val str2: String = when {
            awakeLocalDateTime.isBefore(LocalTime.of(7, 0)) -> {
                context.getString(StringResources.sleep_analy_time_8)
            }

            awakeLocalDateTime.isBefore(LocalTime.of(8, 0)) -> {
                context.getString(StringResources.sleep_analy_time_9)
            }

            awakeLocalDateTime.isBefore(LocalTime.of(9, 0)) -> {
                context.getString(StringResources.sleep_analy_time_10)
            }

            else -> {
                context.getString(StringResources.sleep_analy_time_11)
            }
        }
        val timeBetweenStartAndWake =
            sleepRecord.awakeTime.time.minus(sleepRecord.asleepTime.time)
        // Converts the asleep-to-awake span from milliseconds to hours: 27,000,000 ms gives 7.5,
        // which lands in the middle band. Both bounds below are exclusive, so exactly 6 or exactly
        // 10 hours count as moderate.
        val time: Float = timeBetweenStartAndWake / (60f * 60f * 1000)
        val str3: String = when {
            time > 10 -> {
                // 睡的很久
                context.getString(StringResources.sleep_analy_time_12)
            }

            time < 6 -> {
                context.getString(StringResources.sleep_analy_time_13)
            }

            else -> {
                // 适中的睡眠时间
                context.getString(StringResources.sleep_analy_time_14)
            }

        }
        strList.add(str1)
        strList.add(str2)
        strList.add(str3)

        // Measures hours in bed from startTime to endTime, not the asleep span. At 9.0 hours or
        // more a fourth paragraph is added, so 22:00 to 07:00 already counts.
        val lowEfficiencySleepTime = 9
        val timeFloat =
            sleepRecord.endTime.time.minus(sleepRecord.startTime.time) / (60f * 60f * 1000)
        if (timeFloat >= lowEfficiencySleepTime) {
            val strX: String =
                context.getString(StringResources.sleep_analy_time_15)
            strList.add(strX)
        }
        val str = strList.joinToString("\n\n")
        return str
    }

    // yesterdayTime > todayTime
    // earlier
    private fun compareTime(todayLocalTime: LocalTime, yesterdayLocalTime: LocalTime): Pair<String, String> {
        // Orders the two times so the Duration is never negative, and the earlier/later direction
        // is carried separately in the label.
        val duration = if (todayLocalTime.isBefore(yesterdayLocalTime)) {
            Duration.between(todayLocalTime, yesterdayLocalTime)
        } else {
            Duration.between(yesterdayLocalTime, todayLocalTime)
        }
        val hours = duration.toHours()
        // Keeps only the minutes beyond whole hours: a 95-minute gap gives hours 1 and
        // remainingMinutes 35.
        val remainingMinutes = duration.toMinutes() % 60
        // Equal times are reported as later.
        val str =
            if (todayLocalTime.isBefore(yesterdayLocalTime)) {
                context.getString(StringResources.sleep_analy_time_earlier)
            } else {
                context.getString(StringResources.sleep_analy_time_later)
            }
        // The second value joins numbers and unit strings with no separator, for example 1, the
        // hour unit, 35, the minute unit.
        return str to arrayOf(hours, context.getString(StringResources.sl_statistic_Sleeptime_hourunit), remainingMinutes, context.getString(StringResources.sl_statistic_Sleeptime_minunit)).joinToString("")
    }

    private suspend fun summaryReport(selectedTime: Long, sleepRecord: SleepRecord): String {
        val startTime = TimeUtils.formatToHM(sleepRecord.startTime.toLocalDateTime())
        val asleepTime = TimeUtils.formatToHM(sleepRecord.asleepTime.toLocalDateTime())
        val awakeTime = TimeUtils.formatToHM(sleepRecord.awakeTime.toLocalDateTime())
        // Both durations are whole minutes, because Long division drops the seconds, so 29,130,000
        // ms gives 485.
        val inBedDuration = (sleepRecord.endTime.time.minus(sleepRecord.startTime.time)) / 1000 / 60
        val sleepDuration = (sleepRecord.awakeTime.time.minus(sleepRecord.asleepTime.time)) / 1000 / 60
        val inBedDurationStr = QualityReportUtils.getTimeStr(inBedDuration)
        val sleepDurationStr = QualityReportUtils.getTimeStr(sleepDuration)
        // The comparison day is the calendar day before selectedTime, not the day before the
        // record's own timestamps.
        val lastDay = Date(selectedTime).toLocalDate().minusDays(1)
        val lastDayStartTime = TimeUtils.toDate(lastDay)
        val sleepRecordList =
            sleepDataRepository.getSleepRecordsByDate(lastDayStartTime)
        val str1 = context.getString(
            StringResources.sleep_analy_time_1,
            // start time, asleep time, awake time, in-bed duration, sleep duration
            startTime, asleepTime, awakeTime, inBedDurationStr, sleepDurationStr
        )
        val strList = mutableListOf<String>()
        strList.add(str1)
        // Only the first record of that day is compared, and when there is none the result is just
        // the summary paragraph.
        val lastDaySleepRecord = sleepRecordList.firstOrNull()
        if (lastDaySleepRecord != null) {
            val lastDayStartTimeLocalTime = lastDaySleepRecord.startTime.toLocalDateTime().toLocalTime()
            val todayStartTimeLocalTime = sleepRecord.startTime.toLocalDateTime().toLocalTime()
            val compareStartTime = compareTime(todayStartTimeLocalTime, lastDayStartTimeLocalTime)

            val lastDayAsleepTimeLocalTime = lastDaySleepRecord.asleepTime.toLocalDateTime().toLocalTime()
            val todayAsleepTimeLocalTime = sleepRecord.asleepTime.toLocalDateTime().toLocalTime()
            val compareAsleepTime = compareTime(todayAsleepTimeLocalTime, lastDayAsleepTimeLocalTime)

            val lastDayWakeUpTimeLocalTime = lastDaySleepRecord.awakeTime.toLocalDateTime().toLocalTime()
            val todayWakeUpTimeLocalTime = sleepRecord.awakeTime.toLocalDateTime().toLocalTime()
            val compareWakeUpTime = compareTime(todayWakeUpTimeLocalTime, lastDayWakeUpTimeLocalTime)

            // Arguments follow the order the format string expects: a label and then a gap, for
            // bedtime, sleep onset and wake time in turn.
            val str2 = context.getString(
                StringResources.sleep_analy_time_2,
                compareStartTime.first,
                compareStartTime.second,
                compareAsleepTime.first,
                compareAsleepTime.second,
                compareWakeUpTime.first,
                compareWakeUpTime.second
            )
            strList.add(str2)
        }
        return strList.joinToString("\n\n")
    }

    // Builds the sleep time report, comparing with the previous day's record when one exists
    suspend operator fun invoke(sleepId: Long, selectedTime: Long): SleepQualityReport {
        return withContext(Dispatchers.IO) {
            val title = context.getString(StringResources.sleep_analy_time_16)
            // Base report with empty texts and the title. It is returned unchanged when the record
            // is missing, and otherwise copied with both texts filled in.
            val overview = SleepQualityReport("", "", title)
            val sleepRecord =
                sleepDataRepository.getSleepRecord(sleepId) ?: return@withContext overview

            val summaryReportStr = summaryReport(selectedTime, sleepRecord)
            overview.copy(
                report1 = summaryReportStr,
                report2 = analysisReport(sleepRecord),
            )
        }
    }

}
