/*
 * Generic response envelope with an error code, an optional message and an optional payload, where
 * success means errorCode equals 0.
 */
package com.cs.bd.bdMediation.data.network.response.sleepAudio

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FetchCardDetailsAllResponse<T>(
  @Json(name = "errorCode"  ) val errorCode: Int,
  @Json(name = "message"    ) val errorMessage: String?,
  val data: T?
) {

  fun isSuccessful() = errorCode == 0
}
