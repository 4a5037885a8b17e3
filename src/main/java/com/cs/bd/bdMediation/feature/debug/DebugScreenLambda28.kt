/*
 * Renders the fixed label "更新睡眠事件每分钟平均分贝" (update per-minute average decibels) as a Text in a row
 * scope.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object DebugScreenLambda28 {

  @Composable
  fun RowScope.invoke() {
    Text(text = "更新睡眠事件每分钟平均分贝")
  }
}
