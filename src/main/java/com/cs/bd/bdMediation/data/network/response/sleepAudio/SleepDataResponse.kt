/*
 * Generic server envelope read by Moshi. The JSON key "message" fills errorMessage, and
 * isSuccessful is true only when errorCode is 0.
 */
package com.cs.bd.bdMediation.data.network.response.sleepAudio

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SleepDataResponse<T>(
		/**
		 * 后台返回码  0 成功  其他异常
		 */
		@Json(name ="errorCode")
		val errorCode: Int,
		/**
		 * 后台返回异常信息
		 */
		@Json(name ="message")
		val errorMessage: String?,
		/**
		 * 返回数据具体内容
		 */
		val data: T?,

		val nextCursor: Long?
) {

	val isSuccessful: Boolean
		get() = errorCode == 0
}
