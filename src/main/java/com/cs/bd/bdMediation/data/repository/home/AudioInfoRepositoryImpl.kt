/*
 * Fetches sleep-audio resource info, tab info and card details from a SleepAudioApi obtained from
 * the provider on each call, and runs each request on the IO dispatcher. Every fetch reports a
 * request statistic under a position code, wraps the API call in safeApiCall, then reports the
 * outcome with the start time through statisticDataRequestRe. The two card-detail fetches also
 * store each returned item in a shared map keyed by correlateId. getCardDetail reads that map, so
 * it can only find items after one of those fetches has succeeded.
 */
package com.cs.bd.bdMediation.data.repository.home

import com.cs.bd.bdMediation.core.business.statistic.FuncStatistic
import com.cs.bd.bdMediation.core.network.utils.NetworkResult
import com.cs.bd.bdMediation.core.network.utils.safeApiCall
import com.cs.bd.bdMediation.data.model.home.CardDetailsPage
import com.cs.bd.bdMediation.data.network.api.SleepAudioApi
import com.cs.bd.bdMediation.data.network.payload.sleepAudio.BatchFetchResourceInfoPayload
import com.cs.bd.bdMediation.data.network.payload.sleepAudio.FetchCardDetailsAllPayload
import com.cs.bd.bdMediation.data.network.payload.sleepAudio.FetchCardDetailsPayload
import com.cs.bd.bdMediation.data.network.payload.sleepAudio.FetchTabListPayload
import com.cs.bd.bdMediation.data.network.payload.sleepAudio.ResourceInfoPayload
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.data.network.response.sleepAudio.ResourceInfoDTO
import com.cs.bd.bdMediation.data.network.response.sleepAudio.TabInfoDTO
import com.cs.bd.bdMediation.data.network.response.sleepAudio.safeSleepResult
import java.util.Collections
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AudioInfoRepositoryImpl(
    private val sleepAudioApiProvider: Provider<SleepAudioApi>
) : AudioInfoRepository {

    /**
     * Card-detail cache shared by both card-detail fetches and getCardDetail. It is synchronized
     * because writes happen inside IO-dispatcher coroutines while reads can come from any thread.
     * A later fetch overwrites an entry that has the same correlateId, and no shown code removes
     * entries.
     */
    private val cardDetailMap: MutableMap<Long, CardDetailDTO> =
        Collections.synchronizedMap(linkedMapOf<Long, CardDetailDTO>())

    // Reports the outcome of a data request (1 = success, 0 = failure with its description)
    private fun <T> statisticDataRequestRe(
        result: NetworkResult<T>,
        reqStartTime: Long,
        position: String
    ) {
        // Only Success counts as a success; any other NetworkResult is reported as 0 together with
        // its errorDesc.
        if (result is NetworkResult.Success) {
            FuncStatistic.V101.uploadDataRequestRe(position, 1, reqStartTime)
        } else {
            FuncStatistic.V101.uploadDataRequestRe(position, 0, reqStartTime, result.errorDesc)
        }
    }

    override suspend fun batchFetchResourceInfo(searchItems: List<ResourceInfoPayload>)
            : NetworkResult<List<ResourceInfoDTO>> =
        withContext(Dispatchers.IO) {

            val api = sleepAudioApiProvider.get()

            // The start time and the same position code are passed to the result report after the
            // call finishes.
            val startTime = System.currentTimeMillis()
            FuncStatistic.V101.uploadDataRequest("ISO1816012")
            // Unlike the card-detail fetches, this result passes through safeSleepResult and is
            // returned exactly as it was reported.
            val result = safeSleepResult(safeApiCall {
                api.batchFetchResourceInfo(BatchFetchResourceInfoPayload(searchItems))
            })
            statisticDataRequestRe(result, startTime, "ISO1816012")
            return@withContext result
        }

    override suspend fun fetchCardDetails(
        cardId: Long,
        startId: Long?,
    ): NetworkResult<CardDetailsPage> =
        withContext(Dispatchers.IO) {

            val api = sleepAudioApiProvider.get()

            val startTime = System.currentTimeMillis()
            FuncStatistic.V101.uploadDataRequest("ISO1816003")
            // This result is not passed through safeSleepResult; the response's data and
            // nextCursor are unpacked below instead.
            val result = safeApiCall {
                // A null startId is sent as -1.
                api.fetchCardDetails(FetchCardDetailsPayload(cardId, startId ?: -1))
            }
            statisticDataRequestRe(result, startTime, "ISO1816003")
            return@withContext when (result) {
                is NetworkResult.Success -> {
                    // A null data list becomes an empty list, so nothing is cached and the caller
                    // gets an empty page.
                    val list = result.data.data ?: emptyList()
                    list.forEach { cardDetailDTO ->
                        cardDetailMap[cardDetailDTO.correlateId] = cardDetailDTO
                    }
                    // A missing nextCursor becomes -1, the same value that is sent for a null
                    // startId.
                    NetworkResult.Success(
                        CardDetailsPage(
                            list,
                            result.data.nextCursor ?: -1
                        )
                    )
                }

                else -> {
                    // The failure is rebuilt with the same code and description so that its type
                    // matches the CardDetailsPage result.
                    NetworkResult.Failed(result.errorCode, result.errorDesc)
                }
            }
        }

    override suspend fun fetchCardDetailsAll(cardId: Long): NetworkResult<List<CardDetailDTO>> =
        withContext(Dispatchers.IO) {

            val api = sleepAudioApiProvider.get()

            val startTime = System.currentTimeMillis()
            FuncStatistic.V101.uploadDataRequest("ISO1816004")
            val result = safeApiCall {
                api.fetchCardDetailsAll(FetchCardDetailsAllPayload(cardId))
            }
            statisticDataRequestRe(result, startTime, "ISO1816004")
            return@withContext when (result) {
                is NetworkResult.Success -> {
                    // This caches the same way as fetchCardDetails, but all details for the card
                    // arrive in one list with no cursor.
                    val list = result.data.data ?: emptyList()
                    list.forEach { cardDetailDTO ->
                        cardDetailMap[cardDetailDTO.correlateId] = cardDetailDTO
                    }
                    NetworkResult.Success(list)
                }

                else -> {
                    NetworkResult.Failed(result.errorCode, result.errorDesc)
                }
            }
        }

    override suspend fun fetchHomeTabInfo(tabIds: List<Long>): NetworkResult<List<TabInfoDTO>> =
        withContext(Dispatchers.IO) {

            val api = sleepAudioApiProvider.get()

            val startTime = System.currentTimeMillis()
            FuncStatistic.V101.uploadDataRequest("ISO1816002")
            val result = safeSleepResult(safeApiCall {
                api.fetchTabList(FetchTabListPayload(tabIds))
            })
            statisticDataRequestRe(result, startTime, "ISO1816002")
            return@withContext result
        }

    /**
     * Returns only what an earlier successful card-detail fetch cached, and null for a correlateId
     * that no fetch has returned.
     */
    override fun getCardDetail(correlateId: Long): CardDetailDTO? {
        return cardDetailMap[correlateId]
    }


}
