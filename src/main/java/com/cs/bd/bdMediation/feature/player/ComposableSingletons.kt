/*
 * Keeps two composable lambdas in object singletons, each a var that callers may replace. One
 * draws a snackbar from its message text. The other draws a dimmed, full-screen layer that blocks
 * touches.
 */
package com.cs.bd.bdMediation.feature.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cs.bd.bdMediation.global.widgets.CommonSnackBar
import com.cs.bd.bdMediation.ui.theme.Color_BF000000

internal object MusicPlayerScreenLambdas {
  /**
   * Only the message text of the snackbar's visuals reaches CommonSnackBar, so any action label is
   * not shown.
   */
  internal var snackbarContent: @Composable (SnackbarData) -> Unit = {
    CommonSnackBar(it.visuals.message)
    }
}

/**
 * The overlay lambda's receiver is AnimatedVisibilityScope, so it can only be invoked inside
 * AnimatedVisibility content. Its empty clickable still consumes taps.
 */
internal object PlayTimerLambdas {
  // Full-screen dimmed layer that swallows clicks while visible
  internal var timerOverlay: @Composable AnimatedVisibilityScope.() -> Unit = {
    Spacer(
          modifier =
              Modifier
                  .fillMaxSize()
                  .clickable {
      }
                  .background(color = Color_BF000000)
      )
    }
}
