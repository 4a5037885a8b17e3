package com.cs.bd.bdMediation.feature.sleepStatistics.qualityReport

import com.cs.bd.bdMediation.core.base.UiState
import com.cs.bd.bdMediation.data.model.sleepReport.SleepQualityReport

/**
 * ### 睡眠质量报告
 **/
data class QualityReportState(
    val isLoading: Boolean = false,
    val selectedIndex: Int = 0,
    val qualityReport: SleepQualityReport = SleepQualityReport.defaultValue
) : UiState
