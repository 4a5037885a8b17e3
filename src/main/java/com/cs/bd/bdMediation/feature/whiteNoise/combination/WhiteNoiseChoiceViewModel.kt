/*
 * Drives a screen for picking white noise sounds: it builds one paged list of card details per
 * card and keeps a per-item selected/loading state list. The repository's playing-audio flow,
 * collected from construction onward, overwrites that list on every emission. refreshSelectedItem
 * rebuilds it from a one-off snapshot, and selectedItem changes it optimistically before asking
 * the use case to add or remove audio. init must be called with the card list before the paged
 * flows exist, and only the first call counts.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.combination

import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.cs.bd.bdMediation.core.base.MviSEViewModel
import com.cs.bd.bdMediation.core.base.UiEffect
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeManager
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeRouteResult
import com.cs.bd.bdMediation.core.business.subscribe.route.SubscribeRoute
import com.cs.bd.bdMediation.data.model.whiteNoise.ResDownloadState
import com.cs.bd.bdMediation.data.model.whiteNoise.convertToAudioResource
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardInfoDTO
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepository
import com.cs.bd.bdMediation.data.repository.whiteNoise.WhiteNoiseRepository
import com.cs.bd.bdMediation.domain.home.paging.FetchCardDetailPagingSource
import com.cs.bd.bdMediation.domain.whiteNoise.WhiteNoiseOperateUseCase
import com.cs.bd.bdMediation.feature.home.mediatation.HomeTabItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class WhiteNoiseChoiceViewModel(
    private val audioInfoRepository: AudioInfoRepository,
    private val whiteNoiseOperateUseCase: WhiteNoiseOperateUseCase,
    private val whiteNoiseRepository: WhiteNoiseRepository
) : MviSEViewModel<WhiteNoiseChoiceState, UiEffect>(
    WhiteNoiseChoiceState()
) {

    /**
     * Guards init so pagers are created only once per ViewModel; a later call, even with a
     * different list, is ignored.
     */
    private var inited = false

    init {
        // Runs for the lifetime of viewModelScope, so repository changes replace any optimistic
        // state set by selectedItem.
        whiteNoiseRepository.getPlayingAudiosFlow().onEach { collection ->

            // An album resets every selected item; otherwise the state mirrors the playing audios
            val itemList = if (collection.isAlbum) {
                // Keeps the same correlateIds but clears both flags, so the items stay listed and
                // show as neither loading nor selected.
                val selectedItemState = states.value.selectedItemState
                selectedItemState.map { it.copy(isLoading = false, isSelected = false) }

            } else {
                // Loading maps to isLoading and Success to isSelected; any other download state
                // leaves both flags false.
                collection.audioResItems.map {
                    WhiteNoiseItemState(
                        correlateId = it.resourceId,
                        isLoading = it.downloadState == ResDownloadState.Loading,
                        isSelected = it.downloadState == ResDownloadState.Success,
                    )
                }
            }
            setState {
                it.copy(
                    selectedItemState = itemList.toList()
                )
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Each call builds a new Pager of 10-item pages without placeholders; cachedIn keeps loaded
     * pages in viewModelScope so collecting the flow again does not reload them.
     */
    private fun getWhiteNoisePageFlow(cardId: Long): Flow<PagingData<CardDetailDTO>> {
        return Pager(
            config = PagingConfig(
                pageSize = 10,
                enablePlaceholders = false
            ),
            pagingSourceFactory = {
                FetchCardDetailPagingSource(
                    HomeTabItem.WhiteNoise.id,
                    cardId,
                    3,
                    audioInfoRepository
                )
            }
        ).flow.cachedIn(viewModelScope)
    }

    fun init(cardInfoList: List<CardInfoDTO>) {
        if (inited) {
            return
        }
        inited = true
        // One flow per card in the list's order; an empty list publishes an empty flow list.
        val flowList = cardInfoList.map {
            getWhiteNoisePageFlow(it.cardId)
        }
        setState {
            it.copy(
                pagingDataFlows = flowList
            )
        }
    }

    /**
     * Same mapping as the non-album branch of the collector, taken from a one-time snapshot
     * instead of the flow.
     */
    fun refreshSelectedItem() {
        val itemList = whiteNoiseRepository.getPlayingAudios().map {
            WhiteNoiseItemState(
                correlateId = it.resourceId,
                isLoading = it.downloadState == ResDownloadState.Loading,
                isSelected = it.downloadState == ResDownloadState.Success,
            )
        }
        setState {
            it.copy(
                selectedItemState = itemList.toList()
            )
        }
    }

    fun selectedItem(context: Context, cardDetail: CardDetailDTO) {
        viewModelScope.launch {
            // Locked items can only be chosen after a purchase
            if (cardDetail.adLockFlag > 0 && !SubscribeManager.isPurchased()) {
                val result =
                    SubscribeRoute.launchSubscribe(context, "8")
                // Any outcome other than a purchase leaves the state untouched.
                if (result !is SubscribeRouteResult.Purchased) {
                    return@launch
                }
            }

            val mutableSelectedList = states.value.selectedItemState.toMutableList()
            // Is -1 when the item is not tracked yet, which makes getOrNull return null and falls
            // through to creating a new entry.
            var itemStateIndex =
                mutableSelectedList.indexOfFirst { it.correlateId == cardDetail.correlateId }

            val newItemState = mutableSelectedList.getOrNull(itemStateIndex)?.run {

                // Tapping an item that is still loading removes it and returns without publishing
                // state, so its flags change only through the repository flow or
                // refreshSelectedItem.
                if (this.isLoading) {
                    whiteNoiseOperateUseCase.removeAudio((cardDetail.convertToAudioResource()))
                    return@launch
                }

                // An unselected entry (false, false) becomes (loading true, selected false); a
                // selected entry (false, true) stays (false, true) and is handled as a removal
                // below.
                this.copy(
                    isLoading = this.isSelected.not(),
                    isSelected = this.isSelected,
                ).also {
                    mutableSelectedList[itemStateIndex] = it
                }
            } ?: WhiteNoiseItemState(
                correlateId = cardDetail.correlateId,
                isLoading = true,
                isSelected = false,
            ).also {
                mutableSelectedList.add(it)
                // A new entry is appended, so its index is the last one, which the removal branch
                // below writes back to.
                itemStateIndex = mutableSelectedList.lastIndex
            }

            // Published first so the UI shows the loading flag before the add starts.
            setState {
                it.copy(
                    selectedItemState = mutableSelectedList.toList()
                )
            }
            if (newItemState.isSelected) {
                // Clears selection right away, before the removal is requested.
                mutableSelectedList[itemStateIndex] =
                    newItemState.copy(isLoading = newItemState.isLoading, isSelected = false)
                setState {
                    it.copy(
                        selectedItemState = mutableSelectedList.toList()
                    )
                }
                whiteNoiseOperateUseCase.removeAudio(cardDetail.convertToAudioResource())
            } else {
                whiteNoiseOperateUseCase.addAudio(cardDetail)
            }
        }
    }
}
