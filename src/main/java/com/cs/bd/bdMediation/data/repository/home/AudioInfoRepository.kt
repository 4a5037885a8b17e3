/*
 * Declares the data source for sleep-audio cards, home tabs and resource info. The suspend methods
 * return results wrapped in NetworkResult. getCardDetail is a plain synchronous lookup by
 * correlate id.
 */
package com.cs.bd.bdMediation.data.repository.home

import com.cs.bd.bdMediation.core.network.utils.NetworkResult
import com.cs.bd.bdMediation.data.model.home.CardDetailsPage
import com.cs.bd.bdMediation.data.network.payload.sleepAudio.ResourceInfoPayload
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.data.network.response.sleepAudio.ResourceInfoDTO
import com.cs.bd.bdMediation.data.network.response.sleepAudio.TabInfoDTO

interface AudioInfoRepository {
    suspend fun fetchCardDetailsAll(cardId: Long): NetworkResult<List<CardDetailDTO>>
    suspend fun fetchCardDetails(cardId: Long, startId: Long?): NetworkResult<CardDetailsPage>
    suspend fun fetchHomeTabInfo(tabIds: List<Long>): NetworkResult<List<TabInfoDTO>>
    suspend fun batchFetchResourceInfo(searchItems: List<ResourceInfoPayload>): NetworkResult<List<ResourceInfoDTO>>
    /**
     * This is not a suspend function and may return null, so RingtoneRepositoryImpl calls it
     * directly and must handle a missing card.
     */
    fun getCardDetail(correlateId: Long): CardDetailDTO?
}
