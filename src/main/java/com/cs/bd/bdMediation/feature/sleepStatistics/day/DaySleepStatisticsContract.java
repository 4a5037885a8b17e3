/*
 * Empty interface with no members and no supertype.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.day;

public interface DaySleepStatisticsContract {
}
