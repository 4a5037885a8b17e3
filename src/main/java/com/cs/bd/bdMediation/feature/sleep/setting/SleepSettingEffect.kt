/*
 * Close carries no data; ToMonitor carries an alarmTime that defaults to 0 when omitted.
 */
package com.cs.bd.bdMediation.feature.sleep.setting

import com.cs.bd.bdMediation.core.base.UiEffect

/** One-time side effects. */
sealed class SleepSettingEffect : UiEffect {
    data object Close : SleepSettingEffect()
    data class ToMonitor(val alarmTime: Int = 0) : SleepSettingEffect()
}
