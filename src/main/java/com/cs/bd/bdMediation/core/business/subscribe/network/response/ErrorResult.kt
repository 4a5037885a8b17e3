package com.cs.bd.bdMediation.core.business.subscribe.network.response

import com.squareup.moshi.JsonClass

/**
 * 订阅网络错误的结构体
 *
 */
@JsonClass(generateAdapter = true)
data class ErrorResult(
    val code: String,
    val message: String,
)
