/*
 * Adds an X-Signature header holding a Base64-encoded HMAC-SHA256 over the request method, encoded
 * path, encoded query and body text. readSignatureKey must run before any request because the key
 * is lateinit; it returns the interceptor so it can be chained at construction. Unlike the body
 * and encryption interceptors, this one leaves the body and method untouched and only adds the
 * header. Non-IO failures are rethrown wrapped in IOException instead of becoming a default
 * response.
 */
package com.cs.bd.bdMediation.core.network.internalServer.interceptor

import org.apache.commons.codec.binary.Base64
import com.cs.bd.bdMediation.global.utils.LogUtils
import org.apache.commons.codec.digest.HmacUtils
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

class ReqSignatureInterceptor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val originalHttpUrl = request.url
        val path = originalHttpUrl.encodedPath
        // A URL without a query contributes an empty line rather than the text null.
        var queryParam = originalHttpUrl.encodedQuery ?: ""
        val oldBody = request.body
        var strParams: String
        val buffer = Buffer()
        oldBody?.writeTo(buffer)
        var charset: Charset? = Charset.forName("UTF-8")
        val contentType = oldBody?.contentType()
        if (contentType != null) {
            try {
                charset = contentType.charset(Charset.forName("UTF-8"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        strParams = buffer.readString(charset!!)
        LogUtils.d(TAG, "queryParam:$queryParam payload:$strParams")

        // 签名内容：方法、路径、查询参数、请求体，以换行分隔，经 HMAC 计算后编码
        var signature = ""
        // Every method other than GET, such as PUT, is signed with the POST prefix.
        if (request.method == "GET") {
            val keyBytes = signatureKey.toByteArray(StandardCharsets.UTF_8)
            // For GET /v1/ad?a=1 with no body, the signed text is GET, /v1/ad, a=1 and an empty
            // last line, joined by newlines.
            val dataBytes = "GET\n$path\n$queryParam\n$strParams".toByteArray(StandardCharsets.UTF_8)
            val signatureBytes = try {
                HmacUtils.getHmacSha256(keyBytes).doFinal(dataBytes)
            } catch (e: IllegalStateException) {
                // An IllegalStateException from the Mac is rethrown as IllegalArgumentException,
                // which propagates out of intercept.
                throw IllegalArgumentException(e)
            }
            signature = Base64.encodeBase64String(signatureBytes)
        } else {
            val keyBytes = signatureKey.toByteArray(StandardCharsets.UTF_8)
            val dataBytes = "POST\n$path\n$queryParam\n$strParams".toByteArray(StandardCharsets.UTF_8)
            val signatureBytes = try {
                HmacUtils.getHmacSha256(keyBytes).doFinal(dataBytes)
            } catch (e: IllegalStateException) {
                throw IllegalArgumentException(e)
            }
            signature = Base64.encodeBase64String(signatureBytes)
        }
        val newRequest = request.newBuilder()

        newRequest.header("X-Signature", signature)

        return try {
            chain.proceed(newRequest.build())
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is IOException) {
                throw e
            } else {
                throw IOException(e)
            }
        }
    }

    private lateinit var signatureKey: String
    fun readSignatureKey(signatureKey: String): ReqSignatureInterceptor {
        this.signatureKey = signatureKey;
        return this
    }

    companion object {
        const val TAG = "RequestSignatureInterceptor"
    }
}
