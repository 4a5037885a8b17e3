package com.cs.bd.bdMediation.domain.sleep

import android.content.Context
import app.resources.StringResources
import com.cs.bd.bdMediation.data.database.dao.SleepRecordDao
import com.cs.bd.bdMediation.global.utils.TimeUtils
import java.time.LocalDate

/**
 * The score tip of a day: from the best reported night that ended on it (tips1 for 90 and more
 * down to tips6 below 50), tips7 for a night too short to score, tips_other for a day without one.
 */
class SleepTipsUseCase(
    private val sleepRecordDao: SleepRecordDao,
    private val context: Context,
) {
    suspend operator fun invoke(date: LocalDate): String {
        val records = sleepRecordDao.querySleepRecordsByDate(TimeUtils.toDate(date))
        val best = records.filter { it.isGenerateReport }.maxByOrNull { it.sleepScore }
        val tip = when {
            best == null -> StringResources.sleep_score_tips_other
            best.isShortSleep() -> StringResources.sleep_score_tips7
            best.sleepScore >= 90 -> StringResources.sleep_score_tips1
            best.sleepScore >= 80 -> StringResources.sleep_score_tips2
            best.sleepScore >= 70 -> StringResources.sleep_score_tips3
            best.sleepScore >= 60 -> StringResources.sleep_score_tips4
            best.sleepScore >= 50 -> StringResources.sleep_score_tips5
            else -> StringResources.sleep_score_tips6
        }
        return context.getString(tip)
    }
}
