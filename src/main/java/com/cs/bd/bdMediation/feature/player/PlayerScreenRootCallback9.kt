/*
 * A shared no-op callback that ignores every call and returns Unit.
 */
package com.cs.bd.bdMediation.feature.player

private object PlayerScreenRootCallback9 : () -> Unit {
    override fun invoke() = Unit
}
