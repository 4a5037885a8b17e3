package com.cs.bd.bdMediation.global.ext

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState

/**
 * Scrolls so that the item at [index] sits in the middle of the viewport (as far as the list's ends allow).
 */
suspend fun LazyListState.animateScrollAndCentralizeItem(index: Int) {
    val info = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
    if (info == null) {
        // Not laid out yet: bring it into view first, then centre it with its measured size.
        animateScrollToItem(index)
        val item = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index } ?: return
        animateScrollBy(centreDelta(item.offset, item.size))
    } else {
        animateScrollBy(centreDelta(info.offset, info.size))
    }
}

private fun LazyListState.centreDelta(offset: Int, size: Int): Float {
    val viewportCentre = (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2f
    return offset + size / 2f - viewportCentre
}
