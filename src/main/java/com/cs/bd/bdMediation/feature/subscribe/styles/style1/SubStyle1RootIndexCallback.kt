/*
 * Index callback that ignores the Int it receives and does nothing.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style1

object SubStyle1RootIndexCallback : (Int) -> Unit {
    override fun invoke(index: Int) {
    }
}
