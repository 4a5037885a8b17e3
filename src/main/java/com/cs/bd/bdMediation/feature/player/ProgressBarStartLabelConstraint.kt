/*
 * Builds the constraints for the label before the bar. The label is centered vertically in the
 * parent, and its end is linked to the bar's start with a margin of -3.dp.
 */
package com.cs.bd.bdMediation.feature.player

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal fun ProgressBarStartLabelConstraint(bar: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    centerVerticallyTo(parent)
    end.linkTo(bar.start, margin = (-3).dp)
}
