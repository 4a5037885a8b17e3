package com.cs.bd.bdMediation.core.network.utils

import java.io.IOException

import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 重试次数N次
 * @param maxRetries 重试次数
 * @param initialDelay 下次请求时间
 * @param maxDelay 重复请求时间
 * @param condition 重复条件
 * @param block 代码块
 */
suspend fun <T> retryWithCondition(
    maxRetries: Int, // 最大重试次数
    initialDelay: Long, // 初始延迟时间
    maxDelay: Long = initialDelay, // 最大延迟时间
    condition: (T) -> Boolean, // 重试条件
    block: suspend () -> T // 执行的函数
): T {
    for (i in 0 until maxRetries) { // 循环次数为最大重试次数
        val result = block() // 执行函数
        if (condition(result)) { // 如果重试条件满足
            return result // 返回结果
        }
        if (i < maxRetries - 1) { // 如果不是最后一次重试
            delay(initialDelay) // 延迟时间
        }
    }
    return block()  // 最后一次重试
}

/**
 * 以协程方式执行okHttp请求
 */
suspend fun OkHttpClient.suspendCall(request: Request): Response {
    return suspendCancellableCoroutine { continuation -> // 使用suspendCancellableCoroutine创建协程
        val call = newCall(request) // 创建请求
        continuation.invokeOnCancellation { call.cancel() } // 当协程取消时，取消请求
        call.enqueue(object : Callback { // 异步执行请求
            override fun onFailure(call: Call, e: IOException) {
                // 如果协程取消，则不处理
                if (continuation.isActive) continuation.resumeWith(Result.failure(e)) // 处理失败
            }

            override fun onResponse(call: Call, response: Response) {
                // 处理成功；协程已取消时关闭响应
                continuation.resume(response) { _, value, _ -> value.close() }
            }
        })
    }
}
