/*
 * Declares the white-noise playback contract. Starting an album or adding one item returns a Flow
 * of WhiteNoiseOpResult for that operation, while the other calls change the playing set directly.
 * The playing set can be read as a snapshot list or observed through a SharedFlow of
 * WNoiseCollection.
 */
package com.cs.bd.bdMediation.data.repository.whiteNoise

import com.cs.bd.bdMediation.data.model.whiteNoise.AudioResourceItem
import com.cs.bd.bdMediation.data.model.whiteNoise.WNoiseCollection
import com.cs.bd.bdMediation.data.model.whiteNoise.WhiteNoiseOpResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

interface WhiteNoiseRepository {
    /**
     * Null when the item is no longer in the playing list, so nothing was downloaded.
     */
    suspend fun reDownload(audioResourceItem: AudioResourceItem): WhiteNoiseOpResult?
    fun playAlbum(
        albumId: Long,
        albumName: String,
        audioResList: List<AudioResourceItem>
    ): Flow<WhiteNoiseOpResult>

    fun addAudio(audioResource: AudioResourceItem): Flow<WhiteNoiseOpResult>

    fun removeAudio(audioResourceItem: AudioResourceItem)

    fun getPlayingAudios(): List<AudioResourceItem>
    /**
     * Shared, so several collectors can observe one stream.
     */
    fun getPlayingAudiosFlow(): SharedFlow<WNoiseCollection>
    fun removeAll()
    fun isAlbumPlaying(albumId: Long): Boolean
    fun changeVolume(resourceId: Long, volume: Float)
    fun hadAnyAlbumPlaying(): Boolean
}
