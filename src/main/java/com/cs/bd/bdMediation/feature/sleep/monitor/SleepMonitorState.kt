/*
 * One immutable snapshot of the sleep monitor screen's UI, covering charging, alarm, sound scene,
 * ringtone, sheet and dialog visibility.
 */
package com.cs.bd.bdMediation.feature.sleep.monitor

import com.cs.bd.bdMediation.core.base.UiState
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.feature.sleep.setting.SheetType

/**
 * By default the sound scene counts as playing, every flag is off, alarmTime is empty, and the
 * ringtone and sleep-complete dialog state are null.
 */
data class SleepMonitorState(
    val showRetain: Boolean = false,
    val background: String? = null,
    val isCharging: Boolean = false,
    val alarmOn: Boolean = false,
    val soundSceneTitle: String? = null,
    val soundScenePlaying: Boolean = true,
    val alarmWentOff: Boolean = false,
    val alarmTime: String = "",
    val sheetType: SheetType = SheetType.None,
    val ringtone: CardDetailDTO? = null,
    val sleepCompleteDialogState: SleepCompleteDialogState? = null,
    val showCopyrightDialog: Boolean = false
) : UiState
