/*
 * Tracks load progress only; unlike FetchDataResult, it carries no data or error details.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.viewModel

/**
 * 加载状态
 */
enum class LoadState {
    Loading, Success, Failure,
}
