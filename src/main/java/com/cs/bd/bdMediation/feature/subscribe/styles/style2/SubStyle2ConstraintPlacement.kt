/*
 * Placement block for the layout: it runs the measurer's layout step on the measurables that were
 * given at measure time.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style2

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

class SubStyle2ConstraintPlacement(
    private val measurer: Measurer,
    private val measurables: List<Measurable>,
) : Placeable.PlacementScope.() -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(measurer) { scope.performLayout(measurables) }
    }
}
