/*
 * Shared singleton usable wherever a (ConstrainScope) -> Unit constraint block is required.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style2

import androidx.constraintlayout.compose.ConstrainScope

object SubStyle2Root5_1_1 : (ConstrainScope) -> Unit {
    // No constraints applied.
    override fun invoke(constrainScope: ConstrainScope) {
    }
}
