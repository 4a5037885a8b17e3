/*
 * Sealed set of one-shot day chart effects, here a single back-navigation request.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.day.chart

sealed interface DayChartEffect : DayChartContract {
    data object PopBack : DayChartEffect
}
