package com.cs.bd.bdMediation.feature.sleep.setting

import com.cs.bd.bdMediation.core.base.UiState

/** Sleep setting screen state snapshot. */
data class SleepSettingState(
    val alarmOn: Boolean = false,
    val alarmTimeStr: String = "08:44",
    val currentPlayingMeditationName: String? = null,
    val playing: Boolean = false,
    val showHint: Boolean = false,
    val backgroundUrl: String? = null,
    val sheetType: SheetType = SheetType.None,
    val isShowGuide: Boolean=false,
) : UiState
