package com.cs.bd.bdMediation.feature.sleepStatistics.chart.sound

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ChartContentDragLambda(
    val onOffsetChange: (Float, Int) -> Unit,
    val scope: PointerInputScope,
    val lineOffset: MutableFloatState,
) : (PointerInputChange, Float) -> Unit {
    /**
     * Clamps line x plus the drag delta to [0, width], e.g. 300 + 80 at width 360 gives 360.
     * lineOffset is only read here.
     */
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        onOffsetChange(
            (lineOffset.floatValue + dragAmount).coerceIn(
                0f,
                scope.size.width.toFloat()
            ), scope.size.width
        )
    }
}
