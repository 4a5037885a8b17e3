package com.cs.bd.bdMediation.data.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.cs.bd.bdMediation.data.database.entities.SleepStage

/**
 * 睡眠阶段的 DAO
 */
@Dao
interface SleepStageDao {

    /**
     * 插入一个睡眠阶段
     * @param sleepStage 睡眠阶段对象
     * @return 返回插入后的 ID
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(sleepStage: SleepStage): Long

    /**
     * 批量插入多个睡眠阶段
     * @param sleepStages 睡眠阶段对象列表
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(sleepStages: List<SleepStage>): List<Long>

    /**
     * 更新睡眠阶段
     * @param sleepStage 睡眠阶段对象
     */
    @Update
    suspend fun update(sleepStage: SleepStage)

    /**
     * 删除一个睡眠阶段
     * @param sleepStage 睡眠阶段对象
     */
    @Delete
    suspend fun delete(sleepStage: SleepStage)

    /**
     * 根据 sleepId 获取所有相关的睡眠阶段
     * @param sleepId 睡眠记录 ID
     * @return 返回符合条件的所有睡眠阶段
     */
    @Query("SELECT * FROM sleep_stage WHERE sleepId = :sleepId")
    suspend fun getSleepStagesBySleepId(sleepId: Long): List<SleepStage>

    /**
     * 获取所有睡眠阶段
     * @return 返回所有睡眠阶段
     */
    @Query("SELECT * FROM sleep_stage")
    suspend fun getAllSleepStages(): List<SleepStage>

    /**
     * This deletes by key without loading the row. An unknown id deletes nothing and does not
     * fail.
     */
    @Query("DELETE FROM sleep_stage WHERE id = :id")
    suspend fun deleteById(id: Long)
}
