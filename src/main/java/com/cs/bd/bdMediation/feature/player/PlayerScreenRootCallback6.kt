/*
 * A shared no-op callback that ignores every call and returns Unit.
 */
package com.cs.bd.bdMediation.feature.player

private object PlayerScreenRootCallback6 : () -> Unit {
    override fun invoke() = Unit
}
