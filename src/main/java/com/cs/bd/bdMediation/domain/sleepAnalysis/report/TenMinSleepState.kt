/*
 * Holds a SleepState for one span that starts at startTime and has an optional endTime, and lazily
 * derives time0 from up to three lists of (time, value) pairs. Each list adds its lowest-value
 * pair and its highest-value pair, and the overall lowest and highest of those set the midpoint.
 */
package com.cs.bd.bdMediation.domain.sleepAnalysis.report

import com.cs.bd.bdMediation.data.database.entities.SleepState

class TenMinSleepState(
    val sleepState: SleepState,
    dbList1: List<Pair<Long, Int>> = emptyList(),
    dbList2: List<Pair<Long, Int>> = emptyList(),
    dbList3: List<Pair<Long, Int>> = emptyList(),
    val startTime: Long,
    val endTime: Long = 0,
) {
    /**
     * An endTime of 0, which is the default, means no end was given.
     */
    val existEnd: Boolean
        get() = endTime != 0L

    // Midpoint between the time of the lowest and the time of the highest value over all three lists
    val time0 by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val minList = mutableListOf<Pair<Long, Int>>()
        val maxList = mutableListOf<Pair<Long, Int>>()
        dbList1.minByOrNull { it.second }?.let {
            minList.add(it)
        }
        dbList1.maxByOrNull { it.second }?.let {
            maxList.add(it)
        }
        dbList2.minByOrNull { it.second }?.let {
            minList.add(it)
        }
        dbList2.maxByOrNull { it.second }?.let {
            maxList.add(it)
        }
        dbList3.minByOrNull { it.second }?.let {
            minList.add(it)
        }
        dbList3.maxByOrNull { it.second }?.let {
            maxList.add(it)
        }

        // If every list is empty, nothing is collected and time0 falls back to endTime, which is 0
        // unless an end was given. For example, a minimum at time 100 and a maximum at time 300
        // give 200.
        if (minList.isNotEmpty() && maxList.isNotEmpty()) {
            val minPair = minList.minByOrNull { it.second } ?: minList.first()
            val maxTime = (maxList.maxByOrNull { it.second } ?: maxList.first()).first
            (minPair.first + maxTime) / 2L
        } else {
            endTime
        }
    }
}
