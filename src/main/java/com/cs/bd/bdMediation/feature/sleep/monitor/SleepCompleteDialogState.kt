/*
 * Holds the dialog's visibility, an optional view-details flag, and start and end time strings.
 */
package com.cs.bd.bdMediation.feature.sleep.monitor

data class SleepCompleteDialogState(
    val show: Boolean,
    val showViewDetails: Boolean = false,
    val startTime: String = "",
    val endTime: String = ""
)
