/*
 * Another parameterless action with an empty body; calling it does nothing.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style1

object SubStyle1RootAction3 : () -> Unit {
    override fun invoke() {
    }
}
