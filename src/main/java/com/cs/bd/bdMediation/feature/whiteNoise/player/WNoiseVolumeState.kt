/*
 * Pairs a resource id with a volume level as one value.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.player

data class WNoiseVolumeState(
    val resourceId: Long,
    val volume: Float,
)
