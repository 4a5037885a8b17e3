/*
 * Reads and writes rows of sleep_records, grouping most queries by the local calendar day of
 * endTime. endTime is stored in milliseconds, so it is divided by 1000 for SQLite's 'unixepoch'.
 * 'localtime' then shifts it to the device zone before DATE() reduces it to a day string. The
 * date-filtered queries apply the same conversion to the Date argument and compare the two day
 * strings.
 */
package com.cs.bd.bdMediation.data.database.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.cs.bd.bdMediation.data.database.entities.DailySleepStats
import com.cs.bd.bdMediation.data.database.entities.SleepRecord
import java.util.Date

/**
 * 睡眠记录的 DAO
 */
@Dao
interface SleepRecordDao {

    /**
     * get总睡眠记录数量
     */
    @Query(
        """
        SELECT COUNT(*)
        FROM sleep_records
    """
    )
    suspend fun getRecordCount(): Int


    /**
     * 分页获取每天的录制数量，按日期降序排列
     */
    @Query(
        """
        SELECT strftime('%s', DATE(endTime / 1000, 'unixepoch','localtime')) * 1000 AS date, COUNT(*) AS recordCount
        FROM sleep_records
        GROUP BY DATE(endTime / 1000, 'unixepoch','localtime')
        ORDER BY date DESC
    """
    )
    /**
     * strftime('%s') reads the local day string as UTC midnight. So a record ending at 23:30 local
     * time is counted under that local day, returned as UTC midnight in milliseconds. Days are
     * listed newest first and loaded page by page.
     */
    fun getDailySleepStatsPagingSource(
    ): PagingSource<Int, DailySleepStats>


    @Query(
        """
        SELECT * 
        FROM sleep_records
        WHERE DATE(endTime / 1000, 'unixepoch','localtime') = DATE(:date / 1000, 'unixepoch','localtime')
    """
    )
    /**
     * This matches any record whose endTime falls on the same local day as date, whatever the time
     * of day in date.
     */
    suspend fun querySleepRecordsByDate(date: Date): List<SleepRecord>

    @Query("SELECT COUNT(*) FROM sleep_records WHERE DATE(endTime / 1000, 'unixepoch','localtime') = DATE(:date / 1000, 'unixepoch','localtime')")
    suspend fun querySleepRecordCountByDate(date: Date): Int?


    @Query(
        """
        SELECT strftime('%s', DATE(endTime / 1000, 'unixepoch','localtime')) * 1000 AS date, COUNT(*) AS recordCount
        FROM sleep_records
        WHERE DATE(endTime / 1000, 'unixepoch','localtime') BETWEEN DATE(:startDate / 1000, 'unixepoch','localtime') 
        AND DATE(:endDate / 1000, 'unixepoch','localtime')
        GROUP BY DATE(endTime / 1000, 'unixepoch','localtime')
        ORDER BY date ASC
        """
    )
    /**
     * BETWEEN includes both the start day and the end day. Days with no records produce no row, so
     * the list can have gaps.
     */
    suspend fun getAudioRecordCountsInRange(
        startDate: Date, endDate: Date
    ): List<DailySleepStats>

    @Query(
        """
        SELECT DISTINCT strftime('%s', DATE(endTime / 1000, 'unixepoch','localtime')) * 1000
        FROM sleep_records
    """
    )
    /**
     * Each row is a day-start value in milliseconds, listed once per day, which Converters turns
     * into a Date.
     */
    suspend fun getHasRecordsDates(): List<Date>?


    @Query("DELETE FROM sleep_records WHERE DATE(endTime / 1000, 'unixepoch','localtime') = DATE(:date / 1000, 'unixepoch','localtime')")
    suspend fun deleteSleepRecordsByDate(date: Date)

    @Query("DELETE FROM sleep_records WHERE id = :id")
    suspend fun deleteSleepRecordById(id: Long)

    @Query("SELECT * FROM sleep_records WHERE id = :id")
    suspend fun querySleepRecordById(id: Long): SleepRecord?

    @Query("UPDATE sleep_records SET asleepTime = :time WHERE id = :sleepId")
    suspend fun updateASleepTime(sleepId: Long, time: Date)

    /**
     * With the default conflict strategy, a clash on the key throws instead of replacing the row;
     * the return value is the new row id.
     */
    @Insert
    suspend fun insertSleepRecord(record: SleepRecord): Long


    /**
     * REPLACE deletes any conflicting row before it inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSleepRecords(records: List<SleepRecord>)

    @Update
    suspend fun updateSleepRecord(record: SleepRecord)
}
