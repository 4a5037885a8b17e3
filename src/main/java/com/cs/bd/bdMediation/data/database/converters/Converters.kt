package com.cs.bd.bdMediation.data.database.converters

import androidx.room.TypeConverter
import java.util.Date

/**
 * Dates are stored as epoch milliseconds. Null maps to null in both directions.
 */
class Converters {
    // 将 Date 转换为 Long (UNIX 时间戳)
    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }

    // 将 Long 转换为 Date
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }
}
