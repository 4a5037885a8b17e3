/*
 * Wraps a plain MeditationEffect handler as a suspend function so it can be passed where a
 * suspending collector is expected.
 */
package com.cs.bd.bdMediation.feature.home

import com.cs.bd.bdMediation.feature.home.mediatation.MeditationEffect

// class HomeScreenKt$HomeRoot$6$5$1$1$1$1
private class HomeRootMeditationEffectAdapter(
    private val handler: (MeditationEffect) -> Unit,
) : suspend (MeditationEffect) -> Unit {
    override suspend fun invoke(p1: MeditationEffect) {
        // Calls the handler directly and never suspends.
        handler.invoke(p1)
    }
}
