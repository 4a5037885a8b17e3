/*
 * Holds one sleep-audio resource as decoded by Moshi from a network JSON response, with display
 * text, playback details, lock and collect flags and an optional nested MusicInfoDTO list; a
 * shared Default instance fills every field with placeholder values.
 */
package com.cs.bd.bdMediation.data.network.response.sleepAudio

import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter at build time; a JSON object missing any non-nullable field, or
 * giving it null, makes decoding fail instead of falling back to a default.
 */
@JsonClass(generateAdapter = true)
data class ResourceInfoDTO(
    val authorName: String,
    val background: String,
    val commentCount: Int,
    val resourceId: Long,
    val resourceType: Int,
    val resourceName: String,
    val detail: String,
    val duration: Double,
    val introduce: String?,
    val musicType: Int,
    val preview: String,
    val remark: String?,
    val symbol: String?,
    val url: String?,
    val status: Int,
    val collect: Boolean,
    val unlockLevel: Int,
    val adLockFlag: Int,
    val musicList: List<MusicInfoDTO>?,
    val sort: Int,
) {
    companion object {
        /**
         * Uses empty strings, zero numbers, false and null for nullable fields, except
         * resourceType 2 and musicType 3, so callers get a non-null instance.
         */
        val Default = ResourceInfoDTO(
            authorName = "",
            background = "",
            commentCount = 0,
            resourceId = 0L,
            resourceType = 2,
            resourceName = "",
            detail = "",
            duration = 0.0,
            introduce = null,
            musicType = 3,
            preview = "",
            remark = null,
            symbol = null,
            url = null,
            status = 0,
            collect = false,
            unlockLevel = 0,
            adLockFlag = 0,
            musicList = null,
            sort = 0
        )
    }
}
