package com.cs.bd.bdMediation.data.repository.sleep

import androidx.paging.PagingData
import com.cs.bd.bdMediation.data.database.entities.DailySleepStats
import com.cs.bd.bdMediation.data.database.entities.SleepRecord
import java.util.Date
import kotlinx.coroutines.flow.Flow

/**
 * Sleep records: one row per tracked night, looked up by id or by the local day it ended.
 */
interface SleepDataRepository {
    suspend fun getHasRecordsDates(): List<Date>

    suspend fun getRecordCount(): Int

    suspend fun getSleepRecord(sleepId: Long): SleepRecord?

    fun getSleepRecords(): Flow<PagingData<DailySleepStats>>

    suspend fun getSleepRecordsByDate(date: Date): List<SleepRecord>

    suspend fun removeSleepRecord(sleepId: Long)

    /**
     * Inserts a new record starting now and returns its id.
     */
    suspend fun startSleep(): Long

    suspend fun updateASleepTime(sleepId: Long, asleepTime: Date)

    suspend fun updateSleepRecord(sleepRecord: SleepRecord)
}
