/*
 * Encrypts each request body and decrypts responses when needed, handing both jobs to a
 * CryptoExecutor with one shared key string. readSecretedKeyStr must be called before the first
 * request, because intercept reads the lateinit key and would throw otherwise. The body text is
 * encrypted and resent as a JSON POST. After the chain returns, the executor decides whether the
 * response body is replaced by its decrypted form.
 */
package com.cs.bd.bdMediation.core.network.internalServer.interceptor

import com.cs.bd.bdMediation.core.network.internalServer.security.CryptoExecutor
import com.cs.bd.bdMediation.core.network.internalServer.security.DefaultCryptoExecutor
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

class ReqEncryptInterceptor(private val cryptoExecutor: CryptoExecutor = DefaultCryptoExecutor()) : Interceptor {
    private val MEDIA_TYPE = "application/json; charset=UTF-8".toMediaType()
    private lateinit var desSecretStr: String

    fun readSecretedKeyStr(secretedKeyStr: String) {
        this.desSecretStr = secretedKeyStr;
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // 加密请求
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
        // The charset comes from the body's content type and falls back to UTF-8; an empty or
        // absent body encrypts the empty string.
        strParams = buffer.readString(charset!!)
        val encrypt = cryptoExecutor.encrypt(strParams, desSecretStr)
        val newRequestBody = encrypt.toRequestBody(MEDIA_TYPE)
        val newRequest = request.newBuilder().post(newRequestBody).build()
        val response = try {
            chain.proceed(newRequest)
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is IOException) {
                throw e
            } else {
                // A non-IO failure returns the synthetic 404 response directly and skips
                // decryption.
                return defaultResponse(chain)
            }
        }
        //解密响应
        var newResponse = response
        if (cryptoExecutor.isNeedToDecrypt(response)) {
            // bytes() consumes the body, so the decrypted bytes must be built into a new response
            // rather than reusing the old one.
            val body = response.body?.bytes();
            if (body != null) {
                val decrypt = cryptoExecutor.decrypt(body, desSecretStr)
                val newBody = decrypt.toResponseBody(MEDIA_TYPE)
                newResponse = response.newBuilder().body(newBody).build()
            }
        }
        return newResponse
    }

}
