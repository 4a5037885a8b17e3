package com.cs.bd.bdMediation.feature.sleepStatistics.chart.sound

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ChartContentOffsetLambda(
    val onOffsetChange: (Float, Int) -> Unit,
    val scope: PointerInputScope,
) : (Offset) -> Unit {
    /**
     * Reports the raw, unclamped x coordinate together with the pointer area's current width, so
     * the receiver can relate the position to the width.
     */
    override fun invoke(offset: Offset) {
        onOffsetChange(offset.x, scope.size.width)
    }
}
