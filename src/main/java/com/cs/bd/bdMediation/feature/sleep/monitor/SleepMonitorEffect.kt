/*
 * One-shot UI effects for the sleep monitor screen; ToMain carries a start index that defaults to
 * 1.
 */
package com.cs.bd.bdMediation.feature.sleep.monitor

import com.cs.bd.bdMediation.core.base.UiEffect

sealed class SleepMonitorEffect: UiEffect{
    data object PopBack : SleepMonitorEffect()
    data class ToMain(val initIndex: Int = 1) : SleepMonitorEffect()
    data object ToDayChart:SleepMonitorEffect()
}
