/*
 * Renders the fixed label "添加睡眠阶段" (add sleep stage) as a Text inside a Compose row scope.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object DebugScreenLambda2 {

  @Composable
  fun RowScope.invoke() {
    Text(text = "添加睡眠阶段")
  }
}
