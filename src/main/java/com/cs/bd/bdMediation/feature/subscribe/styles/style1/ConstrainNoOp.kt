/*
 * Constraint lambda that applies nothing to the scope it receives.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style1

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainNoOp : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
    }
}
