/*
 * No-argument callback whose invoke does nothing when called.
 */
package com.cs.bd.bdMediation.feature.home

// class HomeScreenKt$HomeRoot$1
private object HomeRootLambda1 : Function0<Unit> {
    override fun invoke() {
    }
}
