/*
 * Returns the pager's current page, read from PagerState on every call.
 */
package com.cs.bd.bdMediation.feature.player

import androidx.compose.foundation.pager.PagerState

internal class CoverPagerCurrentPage(private val pagerState: PagerState) : () -> Int {
    override fun invoke(): Int = pagerState.currentPage
}
