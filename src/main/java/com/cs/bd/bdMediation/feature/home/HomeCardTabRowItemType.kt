/*
 * Reports the content type for each card index as null, so every card shares one type.
 */
package com.cs.bd.bdMediation.feature.home

import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardInfoDTO

// class HomeScreenKt$HomeCardTabRow$3$invoke$$inlined$itemsIndexed$default$2
class HomeCardTabRowItemType(
    private val items: List<CardInfoDTO>,
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        // The read still throws for an out-of-range index.
        items[p1]
        return null
    }
}
