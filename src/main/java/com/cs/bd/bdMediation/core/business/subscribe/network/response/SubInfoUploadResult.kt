/*
 * Holds the upload reply. Only success equal to 1 counts as success, and errorResult may be absent
 * or null.
 */
package com.cs.bd.bdMediation.core.business.subscribe.network.response

import com.squareup.moshi.JsonClass

/**
 * 发送订阅信息返回的结果
 */
@JsonClass(generateAdapter = true)
data class SubInfoUploadResult(
    val success: Int,
    val errorResult: ErrorResult? = null,
) {
    /**
     * 获取订阅相关请求是否成功
     */
    fun isSuccess(): Boolean {
        return success == 1
    }
}
