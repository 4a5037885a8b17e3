/*
 * Month statistics view model: hands its sleep repository and sleep-data use case to
 * PeriodStatisticsViewModel and chooses the month period through the overridden periodType.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.week

import com.cs.bd.bdMediation.data.repository.sleep.SleepDataRepository
import com.cs.bd.bdMediation.domain.sleep.GetSleepDataUseCase

/**
 * Everything except the period type comes from PeriodStatisticsViewModel.
 */
class MonthStatisticsViewModel(
    sleepDataRepository: SleepDataRepository,
    getSleepDataUseCase: GetSleepDataUseCase
) : PeriodStatisticsViewModel(sleepDataRepository, getSleepDataUseCase) {

    override val periodType: PeriodType = PeriodType.MONTH

}
