/*
 * Renders ProgressBarDemo with no parameters and no added layout or state.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.runtime.Composable

object DebugScreenLambda25 {

  @Composable
  fun invoke() {
    ProgressBarDemo()
  }
}
