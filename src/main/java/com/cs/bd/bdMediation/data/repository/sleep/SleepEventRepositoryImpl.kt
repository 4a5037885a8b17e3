/*
 * Implements SleepEventRepository over SleepEventDao and runs each call on the IO dispatcher.
 * Writes catch their own failures instead of throwing.
 */
package com.cs.bd.bdMediation.data.repository.sleep

import com.cs.bd.bdMediation.data.database.dao.SleepEventDao
import com.cs.bd.bdMediation.data.database.entities.SleepEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SleepEventRepositoryImpl (
    private val sleepEventDao: SleepEventDao
): SleepEventRepository {

    override suspend fun insert(sleepEvent: SleepEvent): Long {
        return withContext(Dispatchers.IO) {
            try {
                sleepEventDao.insert(sleepEvent)
            } catch (e: Throwable) {
                e.printStackTrace()
                // Any failure during insert is printed and reported as -1, so callers see a
                // sentinel id instead of an exception.
                return@withContext -1
            }
        }
    }

    override suspend fun querySleepEvents(sleepId: Long): List<SleepEvent> {
        return withContext(Dispatchers.IO) {
            sleepEventDao.getSleepEventsBySleepId(sleepId)
        }
    }

    override suspend fun update(sleepEvent: SleepEvent) {
        withContext(Dispatchers.IO) {
            try {
               // A failed update is only printed, so the caller gets no sign that it did not
               // happen.
               sleepEventDao.update(sleepEvent)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
