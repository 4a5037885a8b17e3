/*
 * Represents a fetch outcome as success carrying data, a failure with code and message, or still
 * loading.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.viewModel

sealed class FetchDataResult {
    data class Success<out T>(val data: T) : FetchDataResult()
    data class Failure(val code: Int = 0, val msg: String = "") : FetchDataResult()
    data object Loading : FetchDataResult()
}
