package com.cs.bd.bdMediation.core.network.interceptor.logging

import java.io.IOException

import okhttp3.Request

/**
 * interface for LoggingInterceptor to provide preProcessed json response for logging
 */
interface BufferListener {
    /**
     * Implementations may throw IOException; the request may be null.
     */
    @Throws(IOException::class)
    fun getJsonResponse(request: Request?): String?
}
