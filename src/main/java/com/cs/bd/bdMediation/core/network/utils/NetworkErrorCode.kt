package com.cs.bd.bdMediation.core.network.utils

/**
 * Negative codes, kept apart from zero, the default errorCode in NetworkResult, label each kind of
 * request failure.
 */
object NetworkErrorCode {

    // 响应为空
    const val RESPONSE_IS_NULL = -101

    //okhttp执行出现异常
    const val HTTP_EXCEPTION = -102

    //IO异常
    const val IO_EXCEPTION = -103

    // 未知异常
    const val UNKOWN_EXCEPTION = -104

}
