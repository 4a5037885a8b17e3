/*
 * Refreshes a card's details from the first page, keeps the entries of type 2 and batch-fetches
 * resource info for them using each entry's type and correlateId. Any result that is not a success
 * gives an empty list.
 */
package com.cs.bd.bdMediation.domain.home

import com.cs.bd.bdMediation.core.network.utils.NetworkResult
import com.cs.bd.bdMediation.data.network.payload.sleepAudio.ResourceInfoPayload
import com.cs.bd.bdMediation.data.network.response.sleepAudio.ResourceInfoDTO
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepository

class FetchWNoiseRecommendListUseCase(
    private val fetchCardDetailsPageUseCase: FetchCardDetailsPageUseCase,
    private val audioInfoRepository: AudioInfoRepository,
) {

    suspend fun refresh(cardId: Long): List<ResourceInfoDTO> {
        // This replaces the stored page, and with it the cursor, inside the injected page use
        // case.
        val wNoiseCards = fetchCardDetailsPageUseCase.refresh(cardId)
            .filter { it.type == 2 }
        val payload = wNoiseCards.map { ResourceInfoPayload(it.type, it.correlateId) }
        return when (val result = audioInfoRepository.batchFetchResourceInfo(payload)) {
            is NetworkResult.Success<List<ResourceInfoDTO>> -> {
                result.data
            }

            else -> {
                emptyList()
            }
        }
    }

}
