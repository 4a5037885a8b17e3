package com.cs.bd.bdMediation.feature.sleepStatistics.calendar.month

/**
 * Mode which determines the behavior of the "Calendar" height when measuring.
 */
enum class ContentHeightMode {
	/**
	 * Measures the calendar view to wrap its content *in the direction of scrolling*.
	 */
	Wrap,

	/**
	 * Fills the available measurable height (to the borders) of the parent, in the direction of measurement.
	 */
	Fill,
}
