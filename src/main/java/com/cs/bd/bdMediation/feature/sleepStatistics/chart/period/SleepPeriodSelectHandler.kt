/*
 * Maps a tap to one day's sleep period and reports that period with the tap's raw x. Nothing is
 * reported when no period matches.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.chart.period

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepDayData

private class SleepPeriodSelectHandler(
    private val scope: PointerInputScope,
    private val startRatio: Float,
    private val endRatio: Float,
    private val sleepData: SleepDayData,
    private val onSelect: (Any, Float) -> Unit
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        val xPx = offset.x
        val offsetPx = offset.x - scope.size.width * startRatio

        // The tap is measured from the left margin and divided by the plot width. Example: width
        // 400, both ratios 0.1, tap at 200 gives 160/320 = 0.5.
        val selected = sleepData.getPeriodOfFraction(
            offsetPx / (scope.size.width * (1 - startRatio - endRatio))
        )
        if (selected != null) {
            onSelect(selected, xPx)
        }
    }
}
