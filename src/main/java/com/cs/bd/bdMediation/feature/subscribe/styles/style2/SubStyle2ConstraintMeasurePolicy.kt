/*
 * Measures and places constraint layout children through a shared Measurer. It reads
 * contentTracker and remeasureRequesterState so that a write to either one triggers a new measure.
 * It then hands placement to SubStyle2ConstraintPlacement, which reuses the measurer's results.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer

class SubStyle2ConstraintMeasurePolicy (
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Unit>,
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // The value is not used. Reading it records a state read, so a write from the content
        // invalidates this measure.
        contentTracker.value
        val layoutSize =
            measurer.performMeasure(
                constraints,
                layoutDirection,
                constraintSet,
                measurables,
                optimizationLevel,
            )
        // This read also exists only to record a state read, so a write to this state forces
        // measurement again.
        remeasureRequesterState.value
        // Placement must follow performMeasure, because the placement block lays children out from
        // the measurer's stored results.
        return layout(
            layoutSize.width,
            layoutSize.height,
            placementBlock = SubStyle2ConstraintPlacement(
                measurer,
                measurables,
            ),
        )
    }
}
