/*
 * Performs the placement step of the constraint layout: when invoked with a placement scope, it
 * has the measurer position the stored measurables.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style1

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

class SubStyle1RootLayoutPlacement(
    val measurer: Measurer,
    val measurables: List<Measurable>
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        measurer.performLayout(scope, measurables);
    }
}
