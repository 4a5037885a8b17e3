/*
 * Holds one statistic card: a title resource, the display value, unit text and an optional
 * explanation resource.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.model

import androidx.annotation.StringRes

data class SleepInfo (
    @StringRes val title: Int,
    val value: String,
    val unit: String,
    @StringRes val explain: Int?,
)
