/*
 * Holds the music page's immutable UI state as a UiState: its load state, tab list, one paging
 * flow list for cards, the selected tab, the current music id and a play state.
 */
package com.cs.bd.bdMediation.feature.home.mediatation.music

import androidx.paging.PagingData
import com.cs.bd.bdMediation.core.base.UiState
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardInfoDTO
import kotlinx.coroutines.flow.Flow

/**
 * selectedTabIndex and currentMusicId default to -1, which lies outside any valid index of the
 * empty default tabList.
 */
data class MusicPageState(
    val pageLoadState: PageLoadState = PageLoadState.Loading,
    val tabList: List<CardInfoDTO> = emptyList(),
    val cardPagingSources: List<Flow<PagingData<CardDetailDTO>>> = emptyList(),
    val selectedTabIndex: Int = -1,
    val currentMusicId: Long = -1L,
    val playState: Int = 1
) : UiState
