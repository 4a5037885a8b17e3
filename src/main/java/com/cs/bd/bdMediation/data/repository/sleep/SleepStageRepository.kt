/*
 * Declares suspend operations for adding, listing by sleep id, removing and updating sleep stages;
 * the bulk insert may return null.
 */
package com.cs.bd.bdMediation.data.repository.sleep

import com.cs.bd.bdMediation.data.database.entities.SleepStage

interface SleepStageRepository {
    suspend fun insert(sleepStage: SleepStage) : Long

    suspend fun insertAll(sleepStages: List<SleepStage>) : List<Long>?

    suspend fun querySleepStage(sleepId: Long) : List<SleepStage>

    suspend fun remove(id: Long)

    suspend fun update(sleepStage: SleepStage)
}
