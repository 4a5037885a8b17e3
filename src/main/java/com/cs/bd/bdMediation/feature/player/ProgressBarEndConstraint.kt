/*
 * Constraint block that centres an element vertically in its parent and starts it at the progress
 * bar's end.
 */
package com.cs.bd.bdMediation.feature.player

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ProgressBarEndConstraint(private val bar: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerVerticallyTo(scope.parent)

        // The -3dp margin pulls the start slightly back over the bar's end.
        scope.start.linkTo(
            anchor = bar.end,
            margin = (-3).dp
        )
    }

}
