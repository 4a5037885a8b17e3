/*
 * Groups music cards into one page; the page id and cursor default to -1, the cards to an empty
 * list.
 */
package com.cs.bd.bdMediation.data.model.home.music

data class MusicCardsPage(
    val cards :List<MusicCard> = emptyList(),
    val pageId: Int = -1,
    val nextCursor: Int = -1,
)
