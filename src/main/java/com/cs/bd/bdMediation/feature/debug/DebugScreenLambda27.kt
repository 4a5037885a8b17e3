/*
 * Renders the fixed label "生成随机睡眠阶段，浅深浅" (random sleep stages, light-deep-light) as a Text in a
 * row scope.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object DebugScreenLambda27 {

  @Composable
  fun RowScope.invoke() {
    Text(text = "生成随机睡眠阶段，浅深浅")
  }
}
