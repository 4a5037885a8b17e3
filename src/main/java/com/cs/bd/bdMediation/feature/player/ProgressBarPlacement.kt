/*
 * Returns a placement block that hands the positioning of every measurable to the Measurer's
 * performLayout, using the current placement scope as the receiver.
 */
package com.cs.bd.bdMediation.feature.player

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

internal fun ProgressBarPlacement(
    measurer: Measurer,
    measurables: List<Measurable>,
): Placeable.PlacementScope.() -> Unit = {
    measurer.performLayout(this, measurables)
}
