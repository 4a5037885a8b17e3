/*
 * Tab click handler that accepts an index and ignores it.
 */
package com.cs.bd.bdMediation.feature.home

// class HomeScreenKt$HomeCardTabRow$1
private object HomeCardTabRowLambda1 : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
    }
}
