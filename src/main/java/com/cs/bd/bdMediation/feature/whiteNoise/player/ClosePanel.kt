/*
 * A single shared instance of the WhiteNoisePlayerContract type.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.player

data object ClosePanel : WhiteNoisePlayerContract
