package com.cs.bd.bdMediation.core.base

/** Marker for the screen state a [MviSEViewModel] holds. */
interface UiState
