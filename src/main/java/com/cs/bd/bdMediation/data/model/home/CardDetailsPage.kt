/*
 * Pairs one page of card details with a cursor for the next page, which defaults to -1.
 */
package com.cs.bd.bdMediation.data.model.home

import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO

data class CardDetailsPage(
    val cardDetails: List<CardDetailDTO>,
    val nextCursor: Long = -1,
)
