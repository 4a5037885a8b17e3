/*
 * Backs a music tab page: loadTab fetches one home tab by id, sorts its cards and builds one paged
 * flow of card details per card. Meanwhile, the init collector copies the player's current media
 * id and play state into the UI state. The home tab id lives in a mutable field that each paging
 * source reads when it is created, so loadTab sets it before the flows it builds are collected.
 * Tab switches always update the selected index but post a statistics event only on a real change.
 */
package com.cs.bd.bdMediation.feature.home.mediatation.music

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.cs.bd.bdMediation.core.base.MviSEViewModel
import com.cs.bd.bdMediation.core.base.UiEffect
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardInfoDTO
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepository
import com.cs.bd.bdMediation.domain.home.FetchHomeTabsUseCase
import com.cs.bd.bdMediation.domain.home.paging.FetchCardDetailPagingSource
import com.cs.bd.bdMediation.domain.player.GetMusicPlayerStateUseCase
import com.cs.bd.bdMediation.feature.home.mediatation.meditationScreenPosition
import com.cs.bd.bdMediation.feature.home.mediatation.getMeditationTabCategory

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class MusicPageViewModel(
    private val fetchHomeTabsUseCase: FetchHomeTabsUseCase,
    private val audioInfoRepository: AudioInfoRepository,
    getMusicPlayerStateUseCase: GetMusicPlayerStateUseCase,
) : MviSEViewModel<MusicPageState, UiEffect>(
    MusicPageState()
) {


    /**
     * Holds -1 until loadTab sets it; it is read whenever a paging source is created and again for
     * the statistics tab category.
     */
    private var homeTabId = -1L

    init {
        viewModelScope.launch {
            getMusicPlayerStateUseCase().collect { state ->
                // Id of the media item currently playing, -1 when none
                val newHomeTabId = state.currentMediaItem?.mediaId?.toLongOrNull() ?: -1L
                setState { it.copy(currentMusicId = newHomeTabId, playState = state.playState) }
            }
        }
    }

    private fun getTabList(): List<CardInfoDTO> {
        return states.value.tabList
    }

    /**
     * The flow is cached in viewModelScope, so a new collector reuses the loaded pages while the
     * ViewModel lives; pages hold 10 items with no placeholders.
     */
    private fun getMusicCardPageFlow(currentTabId: Long = -1): Flow<PagingData<CardDetailDTO>> {
        return Pager(config = PagingConfig(
            pageSize = 10, enablePlaceholders = false
        ), pagingSourceFactory = {
            FetchCardDetailPagingSource(
                homeTabId, currentTabId, 2, audioInfoRepository
            )
        }).flow.cachedIn(viewModelScope)
    }

    fun loadTab(id: Long) {
        homeTabId = id
        // Once tabs are loaded, a repeat call only updates homeTabId and does not refetch; a
        // failed load does not set tabList.
        if (getTabList().isNotEmpty()) {
            return
        }

        viewModelScope.launch {
            val tabInfo = fetchHomeTabsUseCase.fetchTabById(id)
            // A missing tab and a tab with no cards both end in Failure.
            if (tabInfo == null) {
                setState {
                    it.copy(
                        pageLoadState = PageLoadState.Failure
                    )
                }
                return@launch
            }
            if (tabInfo.cardList.isEmpty()) {
                setState {
                    it.copy(
                        pageLoadState = PageLoadState.Failure
                    )
                }
                return@launch
            }
            // Ascending by sort, so sorts 3, 1, 2 give cards ordered 1, 2, 3; cardPagingSources
            // keeps the same index order as tabList.
            val cardInfoList = tabInfo.cardList.sortedBy { it.sort }
            setState {
                it.copy(
                    pageLoadState = PageLoadState.Success,
                    tabList = cardInfoList,
                    cardPagingSources = cardInfoList.map { card ->
                        getMusicCardPageFlow(card.cardId)
                    },
                    selectedTabIndex = 0
                )
            }
            Mediation104Statistic.post104(
                tabType = "tab_c000",
                cardId = getTabList().getOrNull(0)?.cardId.toString(),
                tabCategory = getMeditationTabCategory(homeTabId),
                enterTabMode = "1",
                screenPosition = meditationScreenPosition
            )
        }
    }

    /**
     * Starts at 0 to match the selectedTabIndex that loadTab sets, so reselecting the first tab
     * logs nothing.
     */
    private var lastTabIndex: Int = 0


    fun onChangeTab(index: Int, scroll: Boolean) {
        // Mode 3 is logged for a scroll and 2 otherwise.
        if (lastTabIndex != index) {
            lastTabIndex = index
            Mediation104Statistic.run {
                post104(
                    tabType = "tab_c000",
                    screenPosition = meditationScreenPosition,
                    tabCategory = getMeditationTabCategory(homeTabId),
                    enterTabMode = if (scroll) "3" else "2",
                    cardId = getTabList().getOrNull(index)?.cardId.toString()
                )
            }
        }
        setState { it.copy(selectedTabIndex = index) }
    }
}
