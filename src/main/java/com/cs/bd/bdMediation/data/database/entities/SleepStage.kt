/*
 * Room entity for one timed stage of a sleep session, linked to its record by sleepId; deleting
 * the record deletes its stages, and sleepId is indexed.
 */
package com.cs.bd.bdMediation.data.database.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

@Entity(
    tableName = "sleep_stage",
    foreignKeys = [
        ForeignKey(
            entity = SleepRecord::class,
            parentColumns = ["id"],
            childColumns = ["sleepId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("sleepId")]
)
data class SleepStage(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val sleepId: Long,
    val sleepState: SleepState,
    val startTime: Date,
    val endTime: Date
) {
    /**
     * Milliseconds from startTime to endTime, worked out on each read rather than stored.
     */
    val duration: Long
        get() = endTime.time - startTime.time
}
