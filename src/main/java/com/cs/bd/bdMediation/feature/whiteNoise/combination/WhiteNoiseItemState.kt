/*
 * Holds the per-card loading and selection flags, keyed by correlateId.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.combination

data class WhiteNoiseItemState(
    val isLoading: Boolean = false,
    val isSelected: Boolean = false,
    val correlateId:Long
)
