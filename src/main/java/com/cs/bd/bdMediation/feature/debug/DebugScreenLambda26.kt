/*
 * Renders the fixed label "测试时间运算" (test time arithmetic) as a Text inside a Compose row scope.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object DebugScreenLambda26 {

  @Composable
  fun RowScope.invoke() {
    Text(text = "测试时间运算")
  }
}
