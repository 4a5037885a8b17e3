package com.cs.bd.bdMediation.data.network.payload.sleepAudio

/**
 * Body of SleepAudioApi.fetchAlbumDetails (declared there, called nowhere).
 */
data class FetchAlbumDetailsPayload(val albumId: Long)
