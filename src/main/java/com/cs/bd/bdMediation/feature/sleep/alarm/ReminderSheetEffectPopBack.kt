/*
 * Stateless SleepAlarmListener singleton whose toString prints "PopBack" instead of its name.
 */
package com.cs.bd.bdMediation.feature.sleep.alarm

data object ReminderSheetEffectPopBack : SleepAlarmListener {
    override fun toString(): String = "PopBack"
}
