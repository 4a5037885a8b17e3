package com.cs.bd.bdMediation.feature.whiteNoise.viewModel

import com.cs.bd.bdMediation.core.base.UiState
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardInfoDTO

/**
 * 白噪音页面状态
 */
data class WhiteNoiseState(
    /**
     * 页面初始化状态
     */
    val initState: LoadState = LoadState.Loading,

    /**
     * 选中的卡片下标
     */
    val selectedIndex: Int = 0,

    /**
     * 卡片数据列表
     */
    val cardList: List<CardInfoDTO> = listOf(),

    val isPlaying: Boolean = false,

    val isShowBottomPlayer: Boolean = false,

    val playerSubInfo: String = "",
) : UiState
