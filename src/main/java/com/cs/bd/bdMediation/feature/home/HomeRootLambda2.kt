/*
 * Effect handler that receives a MeditationEffect and ignores it, acting on no effect.
 */
package com.cs.bd.bdMediation.feature.home

import com.cs.bd.bdMediation.feature.home.mediatation.MeditationEffect

// class HomeScreenKt$HomeRoot$2
private object HomeRootLambda2 : Function1<MeditationEffect, Unit> {
    override fun invoke(p1: MeditationEffect) {
    }
}
