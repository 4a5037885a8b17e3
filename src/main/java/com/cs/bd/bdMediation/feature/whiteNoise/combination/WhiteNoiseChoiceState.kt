/*
 * Holds white-noise selection state: the chosen item states and a list of paged card-detail
 * streams, both empty by default.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.combination

import androidx.paging.PagingData
import com.cs.bd.bdMediation.core.base.UiState
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import kotlinx.coroutines.flow.Flow

data class WhiteNoiseChoiceState(
    val selectedItemState: List<WhiteNoiseItemState> = emptyList(),
    val pagingDataFlows: List<Flow<PagingData<CardDetailDTO>>> = emptyList(),
) : UiState
