package com.cs.bd.bdMediation.core.network.utils

import android.content.Context

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import okhttp3.Request
import okio.Buffer

/**
 * CacheInterceptor 使用的请求工具：缓存 key、缓存目录、请求地址与时间格式化
 */
object HttpUtils {

    /** Request url plus its body, as one text. */
    fun getRequestUrl(request: Request): String {
        val buffer = Buffer()
        request.body?.writeTo(buffer)
        val body = buffer.readUtf8()
        return if (body.isEmpty()) request.url.toString() else "${request.url}?$body"
    }

    /** MD5 of method, url and body, so each distinct request has its own cache file. */
    fun getCacheKey(request: Request): String {
        return SecurityUtils.getMD5("${request.method} ${getRequestUrl(request)}")
    }

    /** Directory of the cached responses, under the app's cache dir (created if missing). */
    fun getCacheFile(context: Context): File {
        return File(context.cacheDir, "http_response_cache").apply { mkdirs() }
    }

    fun dateTimeToString(timeMillis: Long): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(timeMillis))
    }
}
