/*
 * Suspends until the first pointer goes down, then posts a statistic event for the sleep alarm
 * page with action id 1.
 */
package com.cs.bd.bdMediation.feature.sleep.alarm

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic

private suspend fun AwaitPointerEventScope.awaitAlarmPickerTap() {
    // Returns only after a press, so no event is posted without a touch.
    awaitFirstDown()
    Mediation104Statistic.post104(
        pageId = "c000_sleep_alarm",
        entranceName = alarmSheetEntrance,
        actionId = "1"
    )
}
