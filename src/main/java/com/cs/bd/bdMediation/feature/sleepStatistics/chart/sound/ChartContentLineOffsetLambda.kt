package com.cs.bd.bdMediation.feature.sleepStatistics.chart.sound

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset

internal class ChartContentLineOffsetLambda(
    val lineOffset: MutableFloatState,
) : (Offset) -> Unit {
    /**
     * Keeps only the pointer's x coordinate as the line position; y is dropped and no clamping to
     * the width happens here.
     */
    override fun invoke(offset: Offset) {
        lineOffset.floatValue = offset.x
    }
}
