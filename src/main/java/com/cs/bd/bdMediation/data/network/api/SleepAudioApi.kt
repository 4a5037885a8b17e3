/*
 * Declares Retrofit endpoints for the sleep-audio service; each one posts its payload object as
 * the request body and returns the raw Retrofit Response, so callers check the status and the
 * wrapped body themselves. Most responses share the SleepDataResponse wrapper, while
 * fetchCardDetailsAll uses FetchCardDetailsAllResponse.
 */
package com.cs.bd.bdMediation.data.network.api

import com.cs.bd.bdMediation.data.network.payload.sleepAudio.BatchFetchResourceInfoPayload
import com.cs.bd.bdMediation.data.network.payload.sleepAudio.FetchAlbumDetailsPayload
import com.cs.bd.bdMediation.data.network.payload.sleepAudio.FetchCardDetailsAllPayload
import com.cs.bd.bdMediation.data.network.payload.sleepAudio.FetchCardDetailsPayload
import com.cs.bd.bdMediation.data.network.payload.sleepAudio.FetchTabListPayload
import com.cs.bd.bdMediation.data.network.response.sleepAudio.AlbumInfoDTO
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.data.network.response.sleepAudio.FetchCardDetailsAllResponse
import com.cs.bd.bdMediation.data.network.response.sleepAudio.ResourceInfoDTO
import com.cs.bd.bdMediation.data.network.response.sleepAudio.SleepDataResponse
import com.cs.bd.bdMediation.data.network.response.sleepAudio.TabInfoDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Every method is suspend, so it must be called from a coroutine; with Response as the return
 * type, HTTP error codes come back as a value instead of an exception.
 */
interface SleepAudioApi {

    /**
     * 获取卡片信息
     */
    @POST("/ISO1816003")
    suspend fun fetchCardDetails(
        @Body payload: FetchCardDetailsPayload
    ): Response<SleepDataResponse<List<CardDetailDTO>>>

    /**
     *获取所有卡片信息
     */
    @POST("/ISO1816014")
    suspend fun fetchCardDetailsAll(
        @Body payload: FetchCardDetailsAllPayload
    ): Response<FetchCardDetailsAllResponse<List<CardDetailDTO>>>

    /**
     * 批量获取资源信息
     */
    @POST("/ISO1816012")
    suspend fun batchFetchResourceInfo(
        @Body payload: BatchFetchResourceInfoPayload
    ): Response<SleepDataResponse<List<ResourceInfoDTO>>>

    /**
     * Fetches the tab list as TabInfoDTO items inside the shared SleepDataResponse wrapper.
     */
    @POST("/ISO1816002")
    suspend fun fetchTabList(
        @Body payload: FetchTabListPayload
    ): Response<SleepDataResponse<List<TabInfoDTO>>>

    /**
     * Unlike the list endpoints, this returns a single AlbumInfoDTO inside the wrapper.
     */
    suspend fun fetchAlbumDetails(
        @Body payload: FetchAlbumDetailsPayload
    ): Response<SleepDataResponse<AlbumInfoDTO>>
}
