package com.cs.bd.bdMediation.feature.debug

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.cs.bd.bdMediation.global.compose.ComposeToast

object DebugScreenLambda24 {

  // Two buttons: one shows a single toast, the other shows two toasts in a row
  @Composable
  fun invoke() {
    // The labels are RowScope extensions from DebugScreenLambda22 and 23, so with() brings them
    // into scope.
    TextButton(onClick = {
      ComposeToast.show("测试1")
    }, content = { with(DebugScreenLambda22) { invoke() } }
    )
    TextButton(onClick = {
      ComposeToast.show("测试2")
      ComposeToast.show("测试3")
    }, content = { with(DebugScreenLambda23) { invoke() } })
  }
}
