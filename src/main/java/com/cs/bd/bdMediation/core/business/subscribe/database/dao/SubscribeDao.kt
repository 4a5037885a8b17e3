package com.cs.bd.bdMediation.core.business.subscribe.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

import com.cs.bd.bdMediation.core.business.subscribe.database.entities.SubscribeInfo

/**
 * 订阅信息交互接口
 */
@Dao
interface SubscribeDao {
    /**
     * 插入订阅信息
     */
    @Insert
    fun insert(subInfo: SubscribeInfo): Long

    /**
     * 从数据库中删除订阅信息
     */
    @Delete
    fun delete(subInfo: SubscribeInfo)

    /**
     * 查询所有订阅信息
     */
    @Query("SELECT * FROM subInfos_table")
    fun queryAll(): MutableList<SubscribeInfo>
}
