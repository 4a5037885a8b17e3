package com.cs.bd.bdMediation.core.business.subscribe.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 订阅信息
 */
@Entity(tableName = "subInfos_table")
data class SubscribeInfo(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val orderId: String,
    val token: String,
    val packageName: String,
    val productId: String
)
