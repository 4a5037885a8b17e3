/*
 * Runs a Retrofit call on the IO dispatcher and turns each outcome into a NetworkResult, so the
 * caller gets a value back instead of a thrown Exception. A 2xx reply with a body becomes Success.
 * A non-2xx reply keeps the server's status code. A null body and each caught exception type get
 * their own negative code.
 */
package com.cs.bd.bdMediation.core.network.utils

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.HttpException
import retrofit2.Response

suspend fun <T> safeApiCall(apiToBeCalled: suspend () -> Response<T>): NetworkResult<T> {
    return withContext(Dispatchers.IO) {
        try {
            val response = apiToBeCalled()
            // Success is judged on the raw OkHttp response, so any 2xx status counts. A 2xx reply
            // whose body is null still ends up as Failed.
            if (response.raw().isSuccessful) {
                // 如果请求执行成功
                val body = response.body()
                body?.let {
                    NetworkResult.Success(it)
                } ?: NetworkResult.Failed(
                    code = -101,
                    desc = "[HttpException]:Response is null"
                )
            } else {
                NetworkResult.Failed(
                    code = response.raw().code,
                    desc = response.errorBody()?.string().toString()
                )
            }
        } catch (e: HttpException) {
            // 服务器异常
            e.printStackTrace()
            NetworkResult.Failed(
                code = -102,
                desc = "[HttpException]: Request Failed, ${e.code()}"
            )
        } catch (e: IOException) {
            // IO异常
            e.printStackTrace()
            NetworkResult.Failed(
                code = -103,
                desc = "[IOException]: Request Failed, ${e.message}"
            )
        }catch (e:Exception){
            // 其他异常
            e.printStackTrace()
            NetworkResult.Failed(
                code = -104,
                desc = "[Exception]: Request Failed, ${e.message}"
            )
        }
    }
}
