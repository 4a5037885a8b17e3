/*
 * Shared helpers for the interceptors. defaultResponse builds a synthetic 404 reply with an empty
 * text/plain body tied to the chain's current request, used when proceeding throws a non-IO
 * exception. generateAccountCenterReqHeader returns a ReqHeaderInterceptor preloaded with three
 * headers.
 */
@file:JvmName("ReqHeaderInterceptorKt")

package com.cs.bd.bdMediation.core.network.internalServer.interceptor

import android.util.Base64
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

fun defaultResponse(chain: Interceptor.Chain): Response {
    return Response.Builder()
        .request(chain.request())
        .body("".toResponseBody("text/plain".toMediaType()))
        .protocol(Protocol.HTTP_2)
        .message("no network Interceptor")
        .code(404)
        .build()
}

fun generateAccountCenterReqHeader(): Interceptor {
    return ReqHeaderInterceptor().apply {
        addHead("Authorization", "Basic ${Base64.encodeToString(("").toString().toByteArray(), Base64.NO_WRAP)}")
        addHead("Content-Type", "application/json")
        addHead("X-Crypto", "des")
    }
}
