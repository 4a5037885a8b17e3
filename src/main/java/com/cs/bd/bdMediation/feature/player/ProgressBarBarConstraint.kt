/*
 * Builds the constraint block that centers the seek bar within its parent layout.
 */
package com.cs.bd.bdMediation.feature.player

import androidx.constraintlayout.compose.ConstrainScope

internal fun ProgressBarBarConstraint(): ConstrainScope.() -> Unit = {
    centerTo(parent)
}
