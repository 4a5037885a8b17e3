/*
 * Empty no-argument callback; calling it has no effect.
 */
package com.cs.bd.bdMediation.feature.home

// class HomeScreenKt$HomeRoot$4
private object HomeRootLambda4 : Function0<Unit> {
    override fun invoke() {
    }
}
