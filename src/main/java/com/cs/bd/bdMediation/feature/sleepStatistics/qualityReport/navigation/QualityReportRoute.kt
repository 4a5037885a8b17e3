/*
 * Serializable navigation arguments for the quality report destination, matched by type.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.qualityReport.navigation

import kotlinx.serialization.Serializable

@Serializable
data class QualityReportRoute(
    val sleepId: Long,
    val selectedTime: Long,
    val firstVisibleIndex: Int
)
