/*
 * Keeps an encrypted copy of each 200 response body on disk, and falls back to that copy when the
 * network call throws or returns another status. intercept proceeds the chain, stores the body and
 * rebuilds the response, while cacheResponse decides whether a stored file is fresh and well
 * formed enough to use. The same key both encrypts and decrypts.
 */
package com.cs.bd.bdMediation.core.network.interceptor

import android.content.Context

import com.cs.bd.bdMediation.core.network.utils.HttpUtils
import com.cs.bd.bdMediation.core.network.utils.SecurityUtils
import com.cs.bd.bdMediation.global.constants.DateConstants
import com.cs.bd.bdMediation.global.utils.LogUtils

import java.io.File

import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * okhttp 缓存拦截器
 */
class CacheInterceptor(private val mContext: Context, private val key: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val cacheKey = HttpUtils.getCacheKey(request)
        val diskCacheFile = File(HttpUtils.getCacheFile(mContext), cacheKey)
        return try {
            val response = chain.proceed(request)
            val body = response.body
            // bytes() consumes the stream, so every path below must return a rebuilt response
            // rather than the original body.
            val contentBytes = body?.bytes()
            if (null == body || null == contentBytes) {
                return response
            }
            val bodyContent = String(contentBytes)
            if (response.code == 200) {
                try {
                    val cacheContent = SecurityUtils.encryptContent(bodyContent, key)
                    diskCacheFile.writeText(cacheContent)
                } catch (e: Exception) {
                    LogUtils.i("CacheInterceptor", "[intercept] cache write failed: ${e.message}")
                }
                //构建新的响应，替换掉上面已读取的响应体
                return response.newBuilder().body(contentBytes.toResponseBody(body.contentType())).build()
            }
            // For a non-200 status, a fresh disk copy wins, so a 500 becomes the cached 200.
            // Otherwise the original status comes back with the rebuilt body.
            cacheResponse(request, diskCacheFile) ?: response.newBuilder().body(contentBytes.toResponseBody(body.contentType())).build()
        } catch (throwable: Throwable) {
            // Cache write failures are handled above. The original error is rethrown when
            // no usable copy exists.
            cacheResponse(request, diskCacheFile) ?: throw throwable
        }
    }

    private fun cacheResponse(request: Request, cacheFile: File): Response? {
        // 缓存有效期为一天
        return if (System.currentTimeMillis() - cacheFile.lastModified() < DateConstants.A_DAY && cacheFile.exists() && cacheFile.length() != 0L) {
            LogUtils.i(
                "CacheInterceptor",
                "[intercept] 缓存模式 url:${HttpUtils.getRequestUrl(request)} 过期时间:${HttpUtils.dateTimeToString(cacheFile.lastModified() + DateConstants.A_DAY)}"
            )
            val cacheContent = SecurityUtils.decryptContent(cacheFile.readText(), key)
            // Let's verify this cache has the right format
            if (!(!cacheContent.isNullOrEmpty() && cacheContent.startsWith("{") && cacheContent.endsWith("}"))) {
                return null
            }

            Response.Builder().code(200)
                .body(cacheContent.toResponseBody())
                .request(request)
                .message("from disk cache")
                .protocol(Protocol.HTTP_2)
                .build()
        } else {
            null
        }
    }
}
