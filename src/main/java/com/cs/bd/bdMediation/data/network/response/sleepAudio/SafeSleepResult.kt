/*
 * Unwraps a SleepDataResponse envelope into a NetworkResult on the IO dispatcher. A transport
 * success with errorCode 0 becomes Success(data), or SuccessWithNoData when data is null. Any
 * other case becomes Failed with the error code.
 */
package com.cs.bd.bdMediation.data.network.response.sleepAudio

import com.cs.bd.bdMediation.core.network.utils.NetworkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T : Any> safeSleepResult(
		responseNetworkResult: NetworkResult<SleepDataResponse<T>>
): NetworkResult<T> {
	return withContext(Dispatchers.IO) {
		when(responseNetworkResult) {
			is NetworkResult.Success -> {
				// 1. 网络通信成功
				val sleepDataResponse = responseNetworkResult.data
				if (sleepDataResponse.isSuccessful) {
					// 2.服务器返回成功
					val data = sleepDataResponse.data
					// Only data is carried forward, and nextCursor is dropped.
					if (data == null) {
						NetworkResult.SuccessWithNoData()
					} else {
						NetworkResult.Success(data)
					}
				} else {
					// 2.服务器返回错误
					NetworkResult.Failed(sleepDataResponse.errorCode,
							"api server fail, desc[${sleepDataResponse.errorMessage}]")
				}
			}
			else -> {
				// 1. 网络通信失败
				NetworkResult.Failed(
						responseNetworkResult.errorCode,
						responseNetworkResult.errorDesc
				)
			}
		}
	}
}
