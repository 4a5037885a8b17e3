/*
 * Adapts a SleepRecordDao to the SleepDataRepository interface and passes most calls straight
 * through. Day keys from the DAO, whether plain dates or inside paged DailySleepStats, go through
 * localMidnight before callers see them. Some reads move to the IO dispatcher with withContext,
 * and the other calls run in the caller's context.
 */
package com.cs.bd.bdMediation.data.repository.sleep

import java.time.Instant
import java.time.ZoneOffset
import androidx.paging.map
import kotlinx.coroutines.flow.map
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.cs.bd.bdMediation.data.database.dao.SleepRecordDao
import com.cs.bd.bdMediation.data.database.entities.DailySleepStats
import com.cs.bd.bdMediation.data.database.entities.SleepRecord
import com.cs.bd.bdMediation.global.utils.TimeUtils
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class SleepDataRepositoryImpl(
    private val sleepRecordDao: SleepRecordDao,
) : SleepDataRepository {

    private val tag = SleepDataRepository::class.java.simpleName

    /**
     * 获取有记录数据的日期
     */
    override suspend fun getHasRecordsDates(): List<Date> {
        // A null result from the DAO counts as no dates, so callers get an empty list rather than
        // null.
        return (sleepRecordDao.getHasRecordsDates() ?: emptyList()).map { localMidnight(it) }
    }

    /** The DAO keys a local day by that date's UTC midnight; callers read dates in the local zone. */
    private fun localMidnight(dayKey: Date): Date =
        TimeUtils.toDate(Instant.ofEpochMilli(dayKey.time).atZone(ZoneOffset.UTC).toLocalDate())

    override suspend fun getRecordCount(): Int {
        return sleepRecordDao.getRecordCount()
    }

    override suspend fun getSleepRecord(sleepId: Long): SleepRecord? {
        return withContext(Dispatchers.IO) {
            sleepRecordDao.querySleepRecordById(sleepId)
        }
    }

    /**
     * The factory lambda builds a fresh paging source each time the Pager asks for one. Pages hold
     * 30 items, and each item's date is mapped to local midnight as it is emitted.
     */
    override fun getSleepRecords(): Flow<PagingData<DailySleepStats>> {
        return Pager(
            config = PagingConfig(pageSize = 30),
            pagingSourceFactory = {
                sleepRecordDao.getDailySleepStatsPagingSource()
            })
            .flow.map { page -> page.map { it.copy(date = localMidnight(it.date)) } }
    }

    override suspend fun getSleepRecordsByDate(date: Date): List<SleepRecord>
    = withContext(Dispatchers.IO) {
        sleepRecordDao.querySleepRecordsByDate(date)
    }

    override suspend fun removeSleepRecord(sleepId: Long) {
        return sleepRecordDao.deleteSleepRecordById(sleepId)
    }

    override suspend fun startSleep(): Long {
        //设置默认上床睡觉日期
        val currentDate = Date()
        // The new record starts at the current time. Its second date comes from
        // TimeUtils.addTimeToDate with 20, and id 0L is what the DAO receives.
        val defaultBedDate = SleepRecord(
            0L,
            currentDate,
            TimeUtils.addTimeToDate(currentDate, 20)
        )
        return sleepRecordDao.insertSleepRecord(defaultBedDate)
    }

    override suspend fun updateASleepTime(sleepId: Long, asleepTime: Date) {
        // Negative ids are dropped without touching the DAO or reporting anything, while zero
        // still passes through.
        if(sleepId < 0){
            return
        }
        sleepRecordDao.updateASleepTime(sleepId, asleepTime)
    }

    override suspend fun updateSleepRecord(sleepRecord: SleepRecord) {
        return sleepRecordDao.updateSleepRecord(sleepRecord)
    }
}
