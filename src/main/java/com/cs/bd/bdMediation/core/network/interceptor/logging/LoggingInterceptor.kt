/*
 * Logs one block for the request before it is sent and one for the response after it returns, both
 * through I.log with the builder's priority and tags; NONE passes the request straight through.
 * Levels are compared by their declared order, so HEADERS and above add headers and only BODY adds
 * the bodies.
 */
package com.cs.bd.bdMediation.core.network.interceptor.logging

import android.util.Log

import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * okhttp 日志拦截器：按 [Level] 打印请求与响应（BASIC 为请求行和返回码，HEADERS 加上 header，BODY 再加上内容）
 */
class LoggingInterceptor private constructor(private val builder: Builder) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val level = builder.level
        if (level == Level.NONE) {
            return chain.proceed(request)
        }
        val requestBody = request.body
        // A missing body logs 0 bytes; a body of unknown length reports -1 from contentLength.
        val req = StringBuilder("--> ${request.method} ${request.url} (${requestBody?.contentLength() ?: 0}-byte body)")
        if (level >= Level.HEADERS) {
            request.headers.forEach { (name, value) -> req.append('\n').append(name).append(": ").append(value) }
        }
        if (level == Level.BODY && requestBody != null) {
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            req.append("\n\n").append(buffer.readUtf8())
        }
        I.log(builder.type, builder.requestTag, req.toString(), false)

        val startNs = System.nanoTime()
        val response = chain.proceed(request)
        // Integer division drops the remainder, so 2,700,000 ns logs as 2ms.
        val tookMs = (System.nanoTime() - startNs) / 1_000_000
        val res = StringBuilder("<-- ${response.code} ${response.message} ${request.url} (${tookMs}ms, ${response.body?.contentLength() ?: 0}-byte body)")
        if (level >= Level.HEADERS) {
            response.headers.forEach { (name, value) -> res.append('\n').append(name).append(": ").append(value) }
        }
        if (level == Level.BODY) {
            // peekBody copies the body without consuming it, so the caller can still read the
            // returned response.
            res.append("\n\n").append(response.peekBody(Long.MAX_VALUE).string())
        }
        I.log(builder.type, builder.responseTag, res.toString(), false)
        return response
    }

    class Builder {
        /**
         * The defaults are BASIC level, Log.INFO priority and the same tag for requests and
         * responses.
         */
        internal var level = Level.BASIC
        internal var type = Log.INFO
        internal var requestTag = "LoggingI"
        internal var responseTag = "LoggingI"

        fun setLevel(level: Level) = apply { this.level = level }

        /** Log priority, e.g. [Log.WARN]. */
        fun log(type: Int) = apply { this.type = type }

        fun request(tag: String) = apply { requestTag = tag }

        fun response(tag: String) = apply { responseTag = tag }

        fun build() = LoggingInterceptor(this)
    }
}
