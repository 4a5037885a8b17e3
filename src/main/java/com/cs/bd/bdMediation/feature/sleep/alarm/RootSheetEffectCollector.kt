/*
 * Collects sleep-alarm effects and acts only on PopBack, ignoring all others.
 */
package com.cs.bd.bdMediation.feature.sleep.alarm

import androidx.compose.runtime.MutableIntState

import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic

import kotlinx.coroutines.flow.FlowCollector

private fun rootSheetEffectCollector(
    onDismiss: () -> Unit,
    hourState: MutableIntState,
    minuteState: MutableIntState
): FlowCollector<SleepAlarmContract> = FlowCollector { effect ->
    when (effect) {
        // PopBack calls onDismiss first and posts the statistic afterwards.
        PopBack -> {
            onDismiss()
            // Posts action 4 with the hour and minute as read when the effect arrives, unpadded,
            // so 7 and 5 give 7:5.
            Mediation104Statistic.post104(
                pageId = "c000_sleep_alarm",
                entranceName = alarmSheetEntrance,
                actionId = "4",
                alarmTime = "${hourState.intValue}:${minuteState.intValue}"
            )
        }
        else -> Unit
    }
}
