/*
 * Typed navigation arguments for the day chart, carried through kotlinx serialization.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.day.chart

import kotlinx.serialization.Serializable

@Serializable
data class DayChartRoute(val selectedTimestamp: Long, val entrance: String, val autoScroll: Boolean = false)
