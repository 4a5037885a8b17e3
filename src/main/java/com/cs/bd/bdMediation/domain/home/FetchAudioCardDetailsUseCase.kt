/*
 * Refreshes a card's details from the first page through the page use case and keeps only entries
 * whose type is 1.
 */
package com.cs.bd.bdMediation.domain.home

import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO

class FetchAudioCardDetailsUseCase(private val fetchCardDetailsPageUseCase: FetchCardDetailsPageUseCase) {

    suspend fun refresh(cardId: Long): List<CardDetailDTO> {
        return fetchCardDetailsPageUseCase.refresh(cardId).filter { it.type == 1 }
    }
}
