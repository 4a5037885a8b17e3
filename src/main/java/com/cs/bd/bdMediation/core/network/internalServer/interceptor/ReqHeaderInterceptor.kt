/*
 * Copies each stored header onto every outgoing request. IOExceptions are rethrown for OkHttp to
 * report; any other exception is printed and answered with defaultResponse(chain).
 */
package com.cs.bd.bdMediation.core.network.internalServer.interceptor

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 向请求追加 header 的拦截器
 */
class ReqHeaderInterceptor : Interceptor {
    // 追加的 header，同名的后加覆盖先加
    private val headMap = linkedMapOf<String, String>()

    fun addHead(key: String, value: String) {
        headMap[key] = value
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // header() replaces any existing header of that name on the request.
        headMap.forEach { (key, value) -> builder.header(key, value) }
        return try {
            chain.proceed(builder.build())
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is IOException) {
                throw e
            } else {
                defaultResponse(chain)
            }
        }
    }
}
