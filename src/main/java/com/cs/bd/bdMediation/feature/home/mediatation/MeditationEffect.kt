package com.cs.bd.bdMediation.feature.home.mediatation

import com.cs.bd.bdMediation.core.base.UiEffect
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO

/**
 * Sealed, so an exhaustive `when` over effects must handle every subtype added here.
 */
sealed class MeditationEffect : UiEffect {
    /**
     * 跳转至播放页面
     * @param musicList    session PlayList
     * @param musicId    单个 music 的 id，默认为 -1
     * @param tabId      指定不同的 tab
     * @param fromBottomPlayer 是否从底部播放条进入
     * */

    data class ToPlayerScreen(
        val musicList: List<CardDetailDTO> = emptyList(),
        val musicId: Long = -1L,
        val tabId: Long = -1L,
        val fromBottomPlayer: Boolean = false,
    ) : MeditationEffect()
    /**
     * Takes no arguments, so one shared instance serves every emission.
     */
    data object ToWhiteNoisePlayer : MeditationEffect()
}
