/*
 * Room relation result that loads one sleep record with every SleepEvent and SleepStage whose
 * sleepId equals that record's id; a record without children gets empty lists.
 */
package com.cs.bd.bdMediation.data.database.entities

import androidx.room.Embedded
import androidx.room.Relation

data class SleepRecordWithEventsAndStages(
    @Embedded
    val sleepRecord: SleepRecord,

    @Relation(
        entity = SleepEvent::class,
        entityColumn = "sleepId",
        parentColumn = "id"
    )
    val sleepEvents: List<SleepEvent>,

    @Relation(
        entity = SleepStage::class,
        entityColumn = "sleepId",
        parentColumn = "id"
    )
    val sleepStages: List<SleepStage>
)
