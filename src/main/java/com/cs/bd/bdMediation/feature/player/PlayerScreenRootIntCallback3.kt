/*
 * A shared no-op callback that ignores its Int argument and returns Unit.
 */
package com.cs.bd.bdMediation.feature.player

private object PlayerScreenRootIntCallback3 : (Int) -> Unit {
    override fun invoke(p1: Int) = Unit
}
