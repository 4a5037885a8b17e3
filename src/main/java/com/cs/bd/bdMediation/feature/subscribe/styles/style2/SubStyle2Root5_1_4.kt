/*
 * Pins the constrained element's bottom edge to its parent's bottom with no margin, as a shared
 * singleton.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style2

import androidx.constraintlayout.compose.ConstrainScope

object SubStyle2Root5_1_4 : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
    }
}
