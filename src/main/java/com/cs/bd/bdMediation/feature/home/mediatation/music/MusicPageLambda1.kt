/*
 * Supplies lazy-grid item content that ignores the index and renders MusicItem with null.
 */
package com.cs.bd.bdMediation.feature.home.mediatation.music

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal val musicPageLambda1: @Composable (LazyGridItemScope.(Int) -> Unit) =
    { index -> MusicItem(null) }
