/*
 * Fills a fixed-column lazy grid with placeholder cells and passes each cell's index to the
 * caller's skeletonItem. The caller decides what each placeholder looks like. Spacing and padding
 * default to 16.dp.
 */
package com.cs.bd.bdMediation.feature.home.widgets.skeleton

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shows placeholder cells in a lazy grid, so only visible cells are composed. columns must
 * be positive. The default 20 items in 2 columns gives 10 rows.
 */
@Composable
fun SkeletonGrid(
    itemCount: Int = 20,
    columns: Int = 2,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(16.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(16.dp),
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp),
    skeletonItem: @Composable (Int) -> Unit,
) {
    // As a vertically scrolling lazy layout, the grid needs a bounded height from its parent.
    // Nesting it in another vertical scroll without one fails at measurement.
    LazyVerticalGrid(
        modifier = Modifier.fillMaxWidth(),
        columns = GridCells.Fixed(columns),
        contentPadding = contentPadding,
        verticalArrangement = verticalArrangement,
        horizontalArrangement = horizontalArrangement,
    ) {
        // An itemCount of zero gives an empty grid. With no key given, cells are identified by
        // position.
        items(count = itemCount) {
            // The index runs from 0 to itemCount - 1, so a caller can vary cells. For example,
            // index % columns tells a left cell from a right one.
            skeletonItem.invoke(it)
        }
    }
}
