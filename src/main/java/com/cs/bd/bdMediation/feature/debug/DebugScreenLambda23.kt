/*
 * Supplies the "显示多条toast" label that DebugScreenLambda24 places in the TextButton showing several
 * toasts.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object DebugScreenLambda23 {

  @Composable
  fun RowScope.invoke() {
    Text(text = "显示多条toast")
  }
}
