/*
 * Sealed set of splash side effects; the only one asks to navigate home.
 */
package com.cs.bd.bdMediation.feature.splash

sealed interface SplashEffect : SplashContract {

    data object NavToHome : SplashEffect
}
