/*
 * Each recordSleepStage call launches its own insert on the IO dispatcher and returns at once, so
 * the caller never waits and never sees a failure.
 */
package com.cs.bd.bdMediation.domain.sleep

import com.cs.bd.bdMediation.data.database.dao.SleepStageDao
import com.cs.bd.bdMediation.data.database.entities.SleepStage
import com.cs.bd.bdMediation.data.database.entities.SleepState
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Stores one stage of a night; the write runs in the background, so callers need no coroutine.
 */
class SleepStageUseCase(private val sleepStageDao: SleepStageDao) {
    /**
     * SupervisorJob keeps one failed insert from cancelling the scope, so later stages are still
     * written.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    fun recordSleepStage(sleepId: Long, startTime: Date, endTime: Date, sleepState: SleepState) {
        scope.launch {
            sleepStageDao.insert(
                SleepStage(sleepId = sleepId, sleepState = sleepState, startTime = startTime, endTime = endTime)
            )
        }
    }
}
