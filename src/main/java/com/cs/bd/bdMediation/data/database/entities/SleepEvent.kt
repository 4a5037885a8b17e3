/*
 * Defines the Room row for one sound event within a sleep session, linked to its parent
 * SleepRecord through sleepId. Deleting a record cascades to its events, and the sleepId index
 * speeds lookups by parent.
 */
package com.cs.bd.bdMediation.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.cs.bd.bdMediation.data.database.converters.DecibelListConverter
import java.util.Date

@Entity(
    tableName = "sleep_event",
    foreignKeys = [
        ForeignKey(
            entity = SleepRecord::class,
            parentColumns = ["id"],
            childColumns = ["sleepId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index(value = ["sleepId"])]
)
/**
 * Room cannot store List<Pair<Long, Int>> directly, so decibelList is written and read through
 * DecibelListConverter.
 */
@TypeConverters(DecibelListConverter::class)
data class SleepEvent(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    val sleepId: Long,
    val startTime: Date,
    val endTime: Date,
    val existEnd: Boolean = false,
    val decibelList: List<Pair<Long, Int>> = emptyList(),
    val eventCategory: EventCategory,
    val audioPath: String = "",
    @ColumnInfo(defaultValue = "0")
    val eventScore: Float = 0f
){
    companion object {
        /**
         * Date() runs once when the companion loads, so startTime and endTime hold the same
         * moment.
         */
        val Default = SleepEvent(
            sleepId = -1,
            startTime = Date(),
            endTime = Date(),
            eventCategory = EventCategory.ENVIRONMENTAL_NOISE
        )
    }
}
