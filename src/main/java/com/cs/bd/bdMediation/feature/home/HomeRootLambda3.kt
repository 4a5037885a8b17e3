/*
 * No-argument action whose invoke body is empty.
 */
package com.cs.bd.bdMediation.feature.home

// class HomeScreenKt$HomeRoot$3
private object HomeRootLambda3 : Function0<Unit> {
    override fun invoke() {
    }
}
