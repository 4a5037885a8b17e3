/*
 * Holds one album's response fields as an immutable data class, including its tracks as
 * MusicInfoDTO entries and its collect, unlock and ad-lock flags.
 */
package com.cs.bd.bdMediation.data.network.response.sleepAudio

data class AlbumInfoDTO(
    val albumId: Long,
    val albumName: String,
    val introduce: String,
    val detail: String,
    val background: String,
    val preview: String,
    val type: Int,
    val duration: Double,
    val authorName: String,
    val authorAvatar: String,
    val remark: String,
    val musicList: List<MusicInfoDTO>,
    val collect: Boolean,
    val unlockLevel: Int,
    val adLockFlag: Int,
)
