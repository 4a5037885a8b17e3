package com.cs.bd.bdMediation.global.widgets.autoSizeText

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/** [dp] in whole pixels of this density. */
fun Density.roundToPx(dp: Dp): Int = dp.roundToPx()

/** This size in whole pixels of the current density. */
@Composable
fun Dp.roundToPx(): Int = LocalDensity.current.roundToPx(this)

/** This size in pixels of the current density. */
@Composable
fun Dp.toFloatPx(): Float = LocalDensity.current.run { this@toFloatPx.toPx() }
