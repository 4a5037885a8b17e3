package com.cs.bd.bdMediation.core.network.utils

/**
 * Sealed network outcome. Only Failed sets errorCode and errorDesc; both Success variants keep 0
 * and an empty string.
 */
sealed class NetworkResult<T> (val errorCode: Int = 0, val errorDesc: String = "") {
    class Success<T>(val data: T) : NetworkResult<T>()
    class SuccessWithNoData<T> : NetworkResult<T>()
    data class Failed<T>(val code: Int, val desc: String) : NetworkResult<T>(code, desc)
}
