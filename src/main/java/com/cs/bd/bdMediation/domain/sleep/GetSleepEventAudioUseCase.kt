/*
 * On the IO dispatcher, keeps events of the requested category whose audio file exists and returns
 * at most three, loudest average first.
 */
package com.cs.bd.bdMediation.domain.sleep

import com.cs.bd.bdMediation.data.database.entities.EventCategory
import com.cs.bd.bdMediation.data.database.entities.SleepEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 获取睡眠事件音频用例
 */
class GetSleepEventAudioUseCase {
    
    suspend operator fun invoke(
        sleepEvents: List<SleepEvent>,
        eventCategory: EventCategory,
    ) = withContext(Dispatchers.IO) {
        sleepEvents.filter {
                it.eventCategory == eventCategory && File(it.audioPath).exists()
            }.sortedByDescending {
                // Averages the second element of each pair; an empty list yields NaN, which sorts
                // ahead of real values in this descending order.
                it.decibelList.map { it.second }.average()
            }.take(3)
    }
    
}
