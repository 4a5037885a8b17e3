/*
 * Renders the fixed label "跳过闪屏订阅" (skip splash subscription) as a Text inside a Compose row
 * scope.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object DebugScreenLambda21 {

  @Composable
  fun RowScope.invoke() {
    Text(text = "跳过闪屏订阅")
  }
}
