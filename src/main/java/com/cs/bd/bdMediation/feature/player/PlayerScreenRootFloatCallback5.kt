/*
 * A shared no-op callback that ignores its Float argument and returns Unit.
 */
package com.cs.bd.bdMediation.feature.player

private object PlayerScreenRootFloatCallback5 : (Float) -> Unit {
    override fun invoke(p1: Float) = Unit
}
