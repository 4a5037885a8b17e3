/*
 * Constraint lambda that links an element's bottom edge to its parent's bottom edge.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style1

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainBottomToParent : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
