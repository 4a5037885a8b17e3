/*
 * Lists the kinds of period a statistics screen can cover.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.week

enum class PeriodType {
    WEEK,
    MONTH
}
