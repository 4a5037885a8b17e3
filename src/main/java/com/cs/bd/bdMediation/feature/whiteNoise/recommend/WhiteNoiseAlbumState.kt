/*
 * UI state for the album list; the empty default flow shows no items until init supplies the
 * card's paging flow.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.recommend

import androidx.paging.PagingData
import com.cs.bd.bdMediation.core.base.UiState
import com.cs.bd.bdMediation.data.network.response.sleepAudio.ResourceInfoDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

data class WhiteNoiseAlbumState(
    val pagingDataFlow: Flow<PagingData<ResourceInfoDTO>> = emptyFlow(),
) : UiState
