/*
 * Declares the Retrofit call that posts a subscription payload; the leading slash resolves the
 * path from the host root of the base URL, and error statuses arrive inside Response rather than
 * as exceptions.
 */
package com.cs.bd.bdMediation.core.business.subscribe.network.api

import com.cs.bd.bdMediation.core.business.subscribe.network.payload.SubInfoPayload
import com.cs.bd.bdMediation.core.business.subscribe.network.response.SubInfoUploadResult
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface GPSubUploadApi {
    /**
     * 上传GP订阅信息
     */
    @POST("/api/v1/subscription/subscriptionOrder")
    suspend fun subscriptionOrder(@Body payload: SubInfoPayload): Response<SubInfoUploadResult>
}
