/*
 * Builds a density-scoped offset lambda that moves the thumb horizontally by width times progress,
 * truncated to whole pixels.
 */
package com.cs.bd.bdMediation.feature.player

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

internal fun ProgressBarOffset(
    actualWidthPx: Int,
    progress: Float,
): Density.() -> IntOffset = {
    IntOffset(
        (actualWidthPx * progress).toInt(),
        0,
    )
}
