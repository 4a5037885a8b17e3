package com.cs.bd.bdMediation.data.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.cs.bd.bdMediation.data.database.entities.SleepEvent

/**
 * 睡眠事件的 DAO
 */
@Dao
interface SleepEventDao {

    /**
     * 插入一个睡眠事件
     * @param sleepEvent 睡眠事件对象
     * @return 插入后的记录 ID
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(sleepEvent: SleepEvent): Long

    /**
     * 批量插入多个睡眠事件
     * @param sleepEvents 睡眠事件对象列表
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(sleepEvents: List<SleepEvent>)

    /**
     * 更新睡眠事件
     * @param sleepEvent 睡眠事件对象
     */
    @Update
    suspend fun update(sleepEvent: SleepEvent)

    /**
     * 删除一个睡眠事件
     * @param sleepEvent 睡眠事件对象
     */
    @Delete
    suspend fun delete(sleepEvent: SleepEvent)

    /**
     * 获取所有睡眠事件
     * @return 返回所有睡眠事件
     */
    @Query("SELECT * FROM sleep_event")
    suspend fun getAllSleepEvents(): List<SleepEvent>

    /**
     * 根据 sleepId 获取所有相关的睡眠事件
     * @param sleepId 睡眠记录 ID
     * @return 返回符合条件的所有睡眠事件
     */
    @Query("SELECT * FROM sleep_event WHERE sleepId = :sleepId")
    suspend fun getSleepEventsBySleepId(sleepId: Long): List<SleepEvent>

    /**
     * 根据事件类别获取事件
     * @param category 事件的类别
     * @return 返回符合条件的所有睡眠事件
     */
    @Query("SELECT * FROM sleep_event WHERE eventCategory = :category")
    suspend fun getSleepEventsByCategory(category: String): List<SleepEvent>

    /**
     * 根据事件的开始和结束时间范围获取事件
     * @param startTime 事件的开始时间
     * @param endTime 事件的结束时间
     * @return 返回符合条件的所有睡眠事件
     */
    @Query("SELECT * FROM sleep_event WHERE startTime BETWEEN :startTime AND :endTime")
    suspend fun getSleepEventsByTimeRange(startTime: Long, endTime: Long): List<SleepEvent>

    /**
     * 删除所有的睡眠事件
     */
    @Query("DELETE FROM sleep_event")
    suspend fun deleteAll()

    /**
     * 根据 id 获取单个睡眠事件
     * @param id 睡眠事件的 ID
     * @return 返回符合条件的睡眠事件
     */
    @Query("SELECT * FROM sleep_event WHERE id = :id")
    suspend fun getSleepEventById(id: Long): SleepEvent?
}
