/*
 * A named group of audio items, flagged as an album or not; collectionId defaults to -1.
 */
package com.cs.bd.bdMediation.data.model.whiteNoise

data class WNoiseCollection(
    val collectionId: Long = -1L,
    val collectionName: String,
    val isAlbum: Boolean,
    val audioResItems: List<AudioResourceItem>
)
