/*
 * Places the constrained element's top edge 40 dp below the bottom of the referenced topBar
 * element, leaving every other edge unconstrained here.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style2

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SubStyle2Root5_1_2_1(private val topBar: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(topBar.bottom, 40.dp)
    }
}
