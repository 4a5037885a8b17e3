package com.cs.bd.bdMediation.feature.home.mediatation

import com.cs.bd.bdMediation.core.base.UiState

/**
 * Defaults describe idle: type NONE, state STOPPED, no tabs, empty titles, no progress.
 */
data class MeditationState(
    val homeTabList: List<HomeTabItem> = emptyList(), // 冥想页面tab列表
    @PlayType val playType: Int = PlayType.NONE, // 当前播放类型
    @PlayState val playState: Int = PlayState.STOPPED, // 当前播放状态
    val playProgress: Float? = null, // 播放进度
    val playTitle: String = "", // 播放标题
    val playSubInfo: String = "" // 播放副标题 比如 作者名 颂钵音
) : UiState
