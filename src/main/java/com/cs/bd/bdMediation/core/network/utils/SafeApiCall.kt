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
            if (response.raw().isSuccessful) {
                // 如果请求执行成功
                val body = response.body()
                body?.let {
                    NetworkResult.Success(it)
                } ?: NetworkResult.Failed(
                    code = -101,
                    message = "[HttpException]:Response is null"
                )
            } else {
                NetworkResult.Failed(
                    code = response.raw().code,
                    message = response.errorBody()?.toString().toString()
                )
            }
        } catch (e: HttpException) {
            // 服务器异常
            e.printStackTrace()
            NetworkResult.Failed(
                code = -102,
                message = "[HttpException]: Request Failed, ${e.a}"
            )
        } catch (e: IOException) {
            // IO异常
            e.printStackTrace()
            NetworkResult.Failed(
                code = -103,
                message = "[IOException]: Request Failed, ${e.message}"
            )
        }catch (e:Exception){
            // 其他异常
            e.printStackTrace()
            NetworkResult.Failed(
                code = -104,
                message = "[Exception]: Request Failed, ${e.message}"
            )
        }
    }
}
