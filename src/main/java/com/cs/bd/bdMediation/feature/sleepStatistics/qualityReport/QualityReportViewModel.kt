/*
 * Loads a sleep quality report for one sleep record and exposes it through MVI state. The
 * navigation route read from the saved state supplies the sleep id, the selected time and the
 * initial list index. Each getQualityReport call sets the loading flag, asks the use case for the
 * report for the given tab, then stores the report and clears the flag.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.qualityReport

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import com.cs.bd.bdMediation.core.base.MviSEViewModel
import com.cs.bd.bdMediation.core.base.UiEffect
import com.cs.bd.bdMediation.domain.sleepQualityReport.GenerateReportUseCase
import com.cs.bd.bdMediation.feature.sleepStatistics.qualityReport.navigation.QualityReportRoute
import com.cs.bd.bdMediation.global.utils.LogUtils

import java.util.Date

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * ### 睡眠质量报告
 **/
class QualityReportViewModel(
    savedStateHandle: SavedStateHandle,
    private val generateReportUseCase: GenerateReportUseCase
) : MviSEViewModel<QualityReportState, UiEffect>(QualityReportState()) {
    /**
     * Property initializers and init blocks run in declaration order, so this must stay above the
     * init block that reads it.
     */
    private val qualityReportRoute: QualityReportRoute = savedStateHandle.toRoute<QualityReportRoute>()

    companion object {
        private const val TAG = "SleepQualityReport"
    }

    init {
        setState {
            it.copy(selectedIndex = qualityReportRoute.firstVisibleIndex)
        }
        LogUtils.d(
            TAG,
            "当前选中的日期:${Date(qualityReportRoute.selectedTime)} sleepId:${qualityReportRoute.sleepId}"
        )
    }

    private var reportJob: Job? = null

    fun getQualityReport(tab: QualityReportTab) {
        // Cancels any request still running before launching a new one, so rapid tab switches
        // leave only one uncancelled job held in reportJob.
        reportJob?.cancel()
        reportJob = viewModelScope.launch {
            setState {
                it.copy(isLoading = true)
            }
            val report = generateReportUseCase.generate(
                qualityReportRoute.sleepId, qualityReportRoute.selectedTime, tab
            )
            setState {
                it.copy(
                    isLoading = false,
                    qualityReport = report
                )
            }
        }
    }
}
