/*
 * Empty interface that declares no methods and extends nothing.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.day.chart;

public interface DayChartListener {

}
