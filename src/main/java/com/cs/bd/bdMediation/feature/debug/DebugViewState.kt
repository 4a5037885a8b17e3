/*
 * UI state for the debug feature, holding a single visibility flag that starts hidden.
 */
package com.cs.bd.bdMediation.feature.debug

import com.cs.bd.bdMediation.core.base.UiState

data class DebugViewState(
    val isVisible: Boolean = false // 默认关闭调试
) : UiState
