package com.cs.bd.bdMediation.domain.sleep

import android.content.Context
import app.resources.StringResources
import com.cs.bd.bdMediation.data.database.dao.SleepRecordDao
import com.cs.bd.bdMediation.data.database.entities.SleepRecord
import com.cs.bd.bdMediation.global.utils.TimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.time.LocalDate

/**
 * 睡眠评价文案：按当天（结束时间所在的本地日）最长的一段睡眠的评分给出
 */
class SleepTipsUseCase(
    private val sleepRecordDao: SleepRecordDao,
    private val context: Context,
) {

    suspend operator fun invoke(date: LocalDate): String = withContext(Dispatchers.IO) {
        val record = sleepRecordDao.querySleepRecordsByDate(TimeUtils.toDate(date))
            .maxByOrNull { it.endTime.time - it.startTime.time }
        context.getString(tipsId(record))
    }

    companion object {
        /** No record: no score; a short sleep has no meaningful score; else by score band. */
        fun tipsId(record: SleepRecord?): Int = when {
            record == null -> StringResources.sleep_score_tips_other
            record.isShortSleep() -> StringResources.sleep_score_tips7
            record.sleepScore >= 90 -> StringResources.sleep_score_tips1
            record.sleepScore >= 80 -> StringResources.sleep_score_tips2
            record.sleepScore >= 70 -> StringResources.sleep_score_tips3
            record.sleepScore >= 60 -> StringResources.sleep_score_tips4
            record.sleepScore >= 50 -> StringResources.sleep_score_tips5
            else -> StringResources.sleep_score_tips6
        }
    }
}
