/*
 * Merges extra JSON values into the outgoing request body. addBodyParam stores key/value pairs,
 * and intercept reads the body as text, parses it as a JSON object and puts each stored value
 * under its key. It then resends the result as a UTF-8 JSON POST, whatever the original method
 * was.
 */
package com.cs.bd.bdMediation.core.network.internalServer.interceptor

import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject

/**
 * 向 JSON 请求体中追加参数的拦截器
 */
class ReqBodyInterceptor : Interceptor {
    // 定义 JSON 请求的 MediaType
    private val mediaType = "application/json; charset=UTF-8".toMediaType()

    // 请求体中追加的 key/value 集合，value 为 JSON 字符串
    private val bodyParamsMap = linkedMapOf<String, String>()

    /**
     * Each value must be a JSON object string. Adding the same key again replaces the earlier
     * value but keeps its original position.
     */
    fun addBodyParam(key: String, value: String) {
        bodyParamsMap[key] = value
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // 获取到请求体的 content-type 和原来的参数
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
        // A missing or empty body becomes an empty object, so the stored pairs alone form the
        // body.
        val json: JSONObject = if (strParams.isNotEmpty()) {
            JSONObject(strParams)
        } else {
            JSONObject()
        }
        bodyParamsMap.forEach {
            val readObject = JSONObject(it.value)
            // For body {"a":1} and the pair user -> {"id":2}, the result is
            // {"a":1,"user":{"id":2}}; a key already in the body is overwritten.
            json.put(it.key, readObject)
        }

        val newRequest: Request = request.newBuilder()
            .post(json.toString().toRequestBody(mediaType))
            .build()
        return try {
            chain.proceed(newRequest)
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
