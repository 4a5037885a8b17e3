/*
 * Holds one sleep-audio item decoded from a network response; only introduce and symbol may be
 * null, and Default supplies a placeholder item.
 */
package com.cs.bd.bdMediation.data.network.response.sleepAudio

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MusicInfoDTO(
    val musicId: Long,
    val musicName: String,
    val introduce: String?,
    val type: Int,
    val background: String,
    val preview: String,
    val url: String,
    val duration: Double,
    val sort: Int,
    val commentCount: Int,
    val authorName: String,
    val symbol: String?,
    val remark: String,
    val collect: Boolean,
    val unlockLevel: Int,
    val adLockFlag: Int,
) {
    companion object {
        /**
         * Placeholder with zero, false and empty values; its type 3 equals MusicType.WHITE_NOISE.
         */
        val Default = MusicInfoDTO(0, "", null, 3, "", "", "", 0.0, 0, 0, "", null, "", false, 0, 0)
    }
}
