/*
 * Holds the splash screen's UI state: a single agreement flag.
 */
package com.cs.bd.bdMediation.feature.splash

import com.cs.bd.bdMediation.core.base.UiState

data class SplashState(
    val isAgreed: Boolean
) : UiState
