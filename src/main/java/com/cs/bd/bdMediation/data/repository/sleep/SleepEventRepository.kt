/*
 * Declares suspend operations for storing sleep events, reading those of one sleep id, and
 * updating them.
 */
package com.cs.bd.bdMediation.data.repository.sleep

import com.cs.bd.bdMediation.data.database.entities.SleepEvent

interface SleepEventRepository {

    /**
     * 添加一个睡眠事件
     * */
    suspend fun insert(sleepEvent: SleepEvent): Long

    /**
     * 查询指定睡眠Id的SleepEvent
     * @param sleepId  , 指定睡眠Id
     * */
    suspend fun querySleepEvents(sleepId: Long): List<SleepEvent>

    suspend fun update(sleepEvent: SleepEvent)
}
