/*
 * Holds reusable lazy-list item content for placeholder, loading and trailing-padding rows, each
 * kept as a value so the same lambda is passed on every use.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.recommend

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.cs.bd.bdMediation.global.widgets.InfiniteRotateLoading

/**
 * The index parameter is unused, so every skeleton row renders identically.
 */
internal val skeletonRecommendItem: @Composable LazyItemScope.(Int) -> Unit = {
    SkeletonRecommendCard()
}

/**
 * Takes no index, so it suits a single item slot rather than an indexed run.
 */
internal val loadingItem: @Composable LazyItemScope.() -> Unit = {
    InfiniteRotateLoading()
}
/**
 * Width fills the row while height stays fixed, independent of content above.
 */
internal val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
    // 底部留白
    Spacer(modifier = Modifier.fillMaxWidth().height(56.dp))
}
