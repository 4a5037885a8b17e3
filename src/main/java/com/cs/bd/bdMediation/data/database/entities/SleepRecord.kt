/*
 * Room row for one sleep session: its bounds, asleep and awake times, per-stage durations and
 * ratios, awake count, efficiency and score, plus two checks computed from those times.
 */
package com.cs.bd.bdMediation.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.cs.bd.bdMediation.global.ext.toLocalDateTime
import com.cs.bd.bdMediation.global.utils.TimeUtils
import java.time.Duration
import java.util.Date

@Entity(tableName = "sleep_records")
data class SleepRecord(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    val startTime: Date,
    val endTime: Date,
    val asleepTime: Date = TimeUtils.addTimeToDate(Date(), -1),
    val awakeTime: Date = TimeUtils.addTimeToDate(Date(), -1),
    

    val fallASleepDuration: Long = 0,
    val lightSleepDuration: Long = 0,
    val deepSleepDuration: Long = 0,
    val awakeDuration: Long = 0,
    
    val lightSleepRatio: Float = 0f,
    val deepSleepRatio: Float = 0f,
    val awakeRatio: Float = 0f,
    val sleepRatio: Float = 0f,
    val sleepEfficiency: Float = 0f,
    
    val awakeCount: Int = 0,
    val sleepScore: Int = 0,

    val isGenerateReport: Boolean = false
) {
    /**
     * True only when asleepTime is strictly after startTime; equal timestamps give false.
     */
    fun fallingSleep(): Boolean {
        return asleepTime.time > startTime.time
    }
    
    /**
     * toMinutes truncates, so a session of 59 minutes 59 seconds counts as 59 and is short, while
     * exactly 60 minutes is not.
     */
    fun isShortSleep(): Boolean {
        return Duration.between(startTime.toLocalDateTime(), endTime.toLocalDateTime()).toMinutes() < 60
    }
}
