/*
 * Turns the repository's paged daily sleep stats into list Records and inserts a MonthHeader
 * wherever the month changes; the result is cached in viewModelScope so collectors share loaded
 * pages instead of reloading them.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.day

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import androidx.paging.map
import com.cs.bd.bdMediation.data.repository.sleep.SleepDataRepository
import com.cs.bd.bdMediation.global.utils.TimeUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DayStatViewModel(sleepDataRepository: SleepDataRepository) : ViewModel() {

    val pagedItems: Flow<PagingData<DaySleepStatisticsContract>> = sleepDataRepository
        .getSleepRecords()
        .map { pagingData ->
            pagingData
                // 业务转换：将每日统计数据转换为列表记录
                .map { stats -> DayStatisticsCard.Record(stats.date, stats.recordCount) }
                // 插入月份标题分隔符
                .insertSeparators { before, after ->
                    // 下一条记录与上一条不在同一月份（或为第一条）时插入月份标题
                    val beforeDate = before?.date
                    val afterDate = after?.date
                    // A header goes before `after` when it opens the list (before is null) or
                    // starts a new month: records dated 31 Jan then 1 Feb get a February header
                    // between them, and nothing is added after the last item.
                    val isDifferentMonth = afterDate != null &&
                        (beforeDate == null || !TimeUtils.isSameMonth(beforeDate, afterDate))

                    // Checking afterDate for null again lets it smart-cast to non-null for
                    // getMonthString.
                    if (isDifferentMonth && afterDate != null) {
                        val monthTitle = TimeUtils.getMonthString(afterDate)
                        DayStatisticsCard.MonthHeader(monthTitle)
                    } else {
                        null
                    }
                }
        }
        .cachedIn(viewModelScope)
}
