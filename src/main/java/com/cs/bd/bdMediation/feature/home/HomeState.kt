/*
 * Holds the home screen's immutable UI state, with defaults for a fresh screen.
 */
package com.cs.bd.bdMediation.feature.home

import com.cs.bd.bdMediation.core.base.UiState

data class HomeState(
    val showToSettingDialog: Boolean = false,
    val initNavigationIndex: Int = 0,
    val hasSleepRecord: Boolean = false, //是否有睡眠数据记录
) : UiState
