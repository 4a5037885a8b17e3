/*
 * Lists three sleep period kinds: UP, DOWN and NULL.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.chart.period

/**
 * 睡眠周期类型
 */
enum class PeriodType {
    UP,
    DOWN,
    NULL
}
