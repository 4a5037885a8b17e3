package com.cs.bd.bdMediation.data.database.entities

import java.util.Date

/**
 * 分天的睡眠记录统计
 */
data class DailySleepStats(
    val date: Date,
    val recordCount: Int
)
