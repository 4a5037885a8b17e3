package com.cs.bd.bdMediation.feature.sleepStatistics.qualityReport

import app.resources.StringResources

/**
 * The tabs of the quality report, in pager order: a tab's ordinal is its page.
 */
enum class QualityReportTab(val titleId: Int) {
    SleepTime(StringResources.sleep_analy_tab_1),
    SleepScore(StringResources.sleep_analy_tab_2),
    SleepCycle(StringResources.sleep_analy_tab_3),
    SleepDistribution(StringResources.sleep_analy_tab_4),
    Snore(StringResources.sl_statistic_detail_snore),
    Bruxism(StringResources.sl_statistic_detail_bruxism);

    val index: Int get() = ordinal
}
