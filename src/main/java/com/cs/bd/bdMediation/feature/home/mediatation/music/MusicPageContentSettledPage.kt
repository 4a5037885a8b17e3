/*
 * Exposes a pager's settled page as a function that returns an Int.
 */
package com.cs.bd.bdMediation.feature.home.mediatation.music

import androidx.compose.foundation.pager.PagerState

private class MusicPageContentSettledPage(private val pagerState: PagerState) : () -> Int {
    /**
     * Reads the value on each call, so it returns the latest settled page.
     */
    override fun invoke(): Int {
        return pagerState.settledPage
    }
}
