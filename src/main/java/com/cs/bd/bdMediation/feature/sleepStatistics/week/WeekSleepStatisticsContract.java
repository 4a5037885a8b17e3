/*
 * Empty interface with no members, declared without any supertype.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.week;

public interface WeekSleepStatisticsContract {
}
