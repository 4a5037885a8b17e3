/*
 * Supplies the "显示一条toast" label that DebugScreenLambda24 places in the TextButton showing one
 * toast.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object DebugScreenLambda22 {

  @Composable
  fun RowScope.invoke() {
    Text(text = "显示一条toast")
  }
}
