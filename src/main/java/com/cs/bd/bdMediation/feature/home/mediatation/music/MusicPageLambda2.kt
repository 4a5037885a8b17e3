/*
 * Supplies lazy-grid item content that takes no index and shows a RotateLoading indicator centered
 * within a full-width box of fixed height.
 */
package com.cs.bd.bdMediation.feature.home.mediatation.music

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.cs.bd.bdMediation.global.widgets.RotateLoading

internal val musicPageLambda2: @Composable (LazyGridItemScope.() -> Unit) = {
    Box(Modifier.fillMaxWidth().height(88.dp), contentAlignment = Alignment.Center) {
        // With the 88dp box height and the 40dp indicator, centering leaves 24dp above and below,
        // since (88 - 40) / 2 = 24.
        RotateLoading(Modifier.size(40.dp))
    }
}
