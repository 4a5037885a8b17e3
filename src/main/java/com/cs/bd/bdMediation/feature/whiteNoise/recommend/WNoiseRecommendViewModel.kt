/*
 * Exposes a paged list of white-noise albums for one card and starts playback of whichever album
 * the user picks. init builds the paging flow once and publishes it through state, and the UI
 * collects it from there. changeAlbum may first send the user through a subscription route. It
 * then replaces any running playback job, so only the latest selection keeps playing.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.recommend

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
import com.cs.bd.bdMediation.data.network.response.sleepAudio.ResourceInfoDTO
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepository
import com.cs.bd.bdMediation.domain.home.paging.FetchWNoiseAlbumPagingSource
import com.cs.bd.bdMediation.domain.whiteNoise.WNoiseAlbumUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow

class WNoiseRecommendViewModel(
    private val audioInfoRepository: AudioInfoRepository,
    private val wNoiseAlbumUseCase: WNoiseAlbumUseCase,
) : MviSEViewModel<WhiteNoiseAlbumState, UiEffect>(
    initialState = WhiteNoiseAlbumState()
) {

    /**
     * Set on the first init call, so later calls keep the first card's flow even when they pass a
     * different cardId.
     */
    private var inited = false
    /**
     * The playback coroutine of the latest selection, cancelled when another album is chosen.
     */
    private var playAlbumJob: Job? = null

    /**
     * Loads pages of 10 items, and cachedIn keeps loaded pages in viewModelScope so collectors
     * reuse them instead of reloading.
     */
    private fun getWhiteNoisePageFlow(cardId: Long): Flow<PagingData<ResourceInfoDTO>> =
        Pager(
            config = PagingConfig(pageSize = 10, enablePlaceholders = false),
            pagingSourceFactory = { FetchWNoiseAlbumPagingSource(cardId, audioInfoRepository) }
        ).flow
            .cachedIn(viewModelScope)

    fun changeAlbum(it: ResourceInfoDTO, context: Context) {
        viewModelScope.launch {
            // Ad-locked albums need a purchase first unless the user is already subscribed
            if (it.adLockFlag > 0 && !SubscribeManager.isPurchased()) {
                val result = SubscribeRoute.launchSubscribe(context, "8")
                // Anything other than Purchased, such as a cancelled purchase, drops the selection
                // and leaves current playback running.
                if (result !is SubscribeRouteResult.Purchased) return@launch
            }
            // Cancelled before the null check, so picking an album without a music list still
            // stops the previous one.
            playAlbumJob?.cancel()
            playAlbumJob = viewModelScope.launch {
                if (it.musicList != null) {
                    wNoiseAlbumUseCase.playAlbum(it.resourceId, it.resourceName, it.musicList)
                }
            }
        }
    }

    fun init(cardId: Long) {
        if (inited) return
        inited = true
        viewModelScope.launch {
            setState {
                it.copy(
                    pagingDataFlow = getWhiteNoisePageFlow(cardId)
                )
            }
        }
    }

}
