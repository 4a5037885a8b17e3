/*
 * Runs every sleep-stage DAO call on Dispatchers.IO so callers can invoke these suspend functions
 * from any coroutine. The insert, batch-insert and update paths catch any Throwable and print its
 * stack trace; the inserts then return -1 instead of throwing. Queries and removal have no catch,
 * so their failures reach the caller.
 */
package com.cs.bd.bdMediation.data.repository.sleep

import com.cs.bd.bdMediation.data.database.dao.SleepStageDao
import com.cs.bd.bdMediation.data.database.entities.SleepStage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @Package : com.cs.bd.bdMediation.data.repository.sleep
 * @Description : 睡眠阶段 仓库类
 */
class SleepStageRepositoryImpl(
    private val sleepStageDao: SleepStageDao
) : SleepStageRepository {

    /**
     * 插入睡眠阶段
     * @param sleepStage 要插入的睡眠阶段实体
     * @return 返回插入成功后的记录id
     */
    override suspend fun insert(sleepStage: SleepStage): Long = withContext(Dispatchers.IO) {
        return@withContext try {
            sleepStageDao.insert(sleepStage)
        } catch (th: Throwable) {
            th.printStackTrace()

            // A failed insert returns -1L instead of a row id.
            return@withContext -1L
        }
    }

    /**
     * 批量插入睡眠阶段
     * @param sleepStages 要插入的睡眠阶段实体列表
     * @return 返回插入成功后的记录id列表
     */
    override suspend fun insertAll(sleepStages: List<SleepStage>): List<Long> =
        withContext(Dispatchers.IO) {
            return@withContext try {
                sleepStageDao.insertAll(sleepStages)
            } catch (th: Throwable) {
                th.printStackTrace()

                // A failed batch returns one -1L per input stage, so the sizes still match: three
                // stages give [-1, -1, -1], and an empty input gives an empty list.
                return@withContext List(sleepStages.size) {
                    -1L
                }
            }

        }

    /**
     * 更新睡眠阶段
     * @param sleepStage 要更新的睡眠阶段实体
     */
    override suspend fun update(sleepStage: SleepStage): Unit = withContext(Dispatchers.IO) {
        try {
            sleepStageDao.update(sleepStage)
        } catch (th: Throwable) {
            // Update failures are swallowed, so callers get no signal that the update failed.
            th.printStackTrace()
        }
    }


    /**
     * 根据睡眠记录id查询 睡眠阶段列表
     * @param sleepId 睡眠记录id
     * @return 睡眠阶段列表
     */
    override suspend fun querySleepStage(sleepId: Long): List<SleepStage> =
        withContext(Dispatchers.IO) {
            // No catch here, so a DAO exception propagates.
            return@withContext sleepStageDao.getSleepStagesBySleepId(sleepId)
        }

    override suspend fun remove(id: Long): Unit = withContext(Dispatchers.IO) {
        // Like the query, a failed delete throws to the caller.
        sleepStageDao.deleteById(id)
    }
}
