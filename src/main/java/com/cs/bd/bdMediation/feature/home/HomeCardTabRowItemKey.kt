/*
 * Builds a lazy list item key by looking up the card at the given index and passing both the index
 * and the card to the supplied key function.
 */
package com.cs.bd.bdMediation.feature.home

import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardInfoDTO

// class HomeScreenKt$HomeCardTabRow$3$invoke$$inlined$itemsIndexed$default$1
class HomeCardTabRowItemKey(
    private val key: (
        index: Int,
        item: CardInfoDTO,
    ) -> Any,
    private val items: List<CardInfoDTO>,
) : Function1<Int, Any> {
    override fun invoke(p1: Int): Any {
        // Indexing throws for an index outside items.
        return key.invoke(p1, items[p1])
    }
}
