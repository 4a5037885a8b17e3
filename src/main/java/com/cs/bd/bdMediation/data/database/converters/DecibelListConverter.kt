/*
 * Converts a list of (timestamp, decibel) pairs to a single comma-separated text of "time:decibel"
 * entries, and converts that text back to the list.
 */
package com.cs.bd.bdMediation.data.database.converters

import androidx.room.TypeConverter

class DecibelListConverter {
    @TypeConverter
    fun fromDecibelList(decibels: List<Pair<Long, Int>>): String {
        return decibels.joinToString(",") { "${it.first}:${it.second}" }
    }

    @TypeConverter
    fun toDecibelList(data: String): List<Pair<Long, Int>> {
        // Any entry that does not split into exactly two parts, or whose parts fail to parse, is
        // dropped. For example, "1000:45,bad,2000:x" gives [(1000, 45)], and an empty string gives
        // an empty list.
        return data.split(",").mapNotNull {
            val pair = it.split(":")
            if (pair.size == 2) {
                // 两部分都能解析时才保留
                val time = pair[0].toLongOrNull()
                val decibel = pair[1].toIntOrNull()
                if (time != null && decibel != null) time to decibel else null
            } else null
        }
    }
}
