/*
 * Loads a card's details one page at a time and keeps the last successfully fetched page, with its
 * next cursor, as state shared by refresh and loadMore. refresh always requests cursor 0, and
 * loadMore continues from the stored cursor. A failed request leaves the stored page unchanged and
 * returns it again.
 */
package com.cs.bd.bdMediation.domain.home

import com.cs.bd.bdMediation.core.network.utils.NetworkResult
import com.cs.bd.bdMediation.data.model.home.CardDetailsPage
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepository

class FetchCardDetailsPageUseCase(
    private val audioInfoRepository: AudioInfoRepository,
) {
    /**
     * A nextCursor of -1, as in this starting value, makes loadMore return an empty list without
     * sending a request.
     */
    private var cardDetailsPage = CardDetailsPage(emptyList(), -1L) //表示初始值

    suspend fun loadMore(cardId: Long): List<CardDetailDTO> {
        if (cardDetailsPage.nextCursor == -1L) return emptyList()

        when (val result = audioInfoRepository.fetchCardDetails(cardId, cardDetailsPage.nextCursor)) {
            is NetworkResult.Success<CardDetailsPage> -> {
                cardDetailsPage = result.data
            }

            else -> {
                //do nothing
            }
        }
        // Only the latest page is returned, not the earlier pages added together.
        return cardDetailsPage.cardDetails
    }

    suspend fun refresh(cardId: Long): List<CardDetailDTO> {
        when (val result = audioInfoRepository.fetchCardDetails(cardId, 0L)) {
            is NetworkResult.Success<CardDetailsPage> -> {
                cardDetailsPage = result.data
            }

            else -> {
                //do nothing
            }
        }
        return cardDetailsPage.cardDetails
    }

}
