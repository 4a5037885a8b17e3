/*
 * Renders the fixed label "设置为订阅用户" (set as subscribed user) as a Text inside a Compose row scope.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object DebugScreenLambda20 {

  @Composable
  fun RowScope.invoke() {
    Text(text = "设置为订阅用户")
  }
}
