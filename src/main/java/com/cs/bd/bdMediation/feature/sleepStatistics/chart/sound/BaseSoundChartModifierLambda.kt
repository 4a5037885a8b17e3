package com.cs.bd.bdMediation.feature.sleepStatistics.chart.sound

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.unit.dp

/**
 * Blur modifier
 */
internal class BaseSoundChartModifierLambda : (Modifier) -> Modifier {
    /**
     * Builds the blur from the empty Modifier, so the result holds only an 8 dp blur and none of
     * the argument's elements.
     */
    override fun invoke(conditional: Modifier): Modifier {
        return Modifier.blur(radius = 8.dp)
    }
}
