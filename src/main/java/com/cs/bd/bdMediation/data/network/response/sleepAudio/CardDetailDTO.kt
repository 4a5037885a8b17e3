/*
 * Holds one card's response fields for Moshi parsing, offers a shared placeholder instance, and
 * maps the numeric musicType to a tab category string.
 */
package com.cs.bd.bdMediation.data.network.response.sleepAudio

import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter fails on a null or missing value for non-nullable properties; only the
 * ?-typed ones accept it.
 */
@JsonClass(generateAdapter = true)
data class CardDetailDTO(
    val correlateId: Long,
    val correlateName: String,
    val type: Int,
    val musicType: Int,
    val background: String,
    val preview: String,
    val duration: Double,
    val url: String?,
    val symbol: String?,
    val commentCount: Int?,
    val authorName: String?,
    val detail: String?,
    val remark: String?,
    val collect: Boolean,
    val unlockLevel: Int,
    val adLockFlag: Int,
) {
    companion object {
        /**
         * Built once. Every read of default returns this same instance, with musicType 3.
         */
        private val Default = CardDetailDTO(
            correlateId = 0,
            correlateName = "",
            type = 1,
            musicType = 3,
            background = "",
            preview = "",
            duration = 0.0,
            url = null,
            commentCount = null,
            symbol = null,
            authorName = null,
            detail = null,
            remark = null,
            collect = false,
            unlockLevel = 0,
            adLockFlag = 0
        )

        val default: CardDetailDTO
            get() = Default
    }

    /**
     * Swaps codes 1 and 3 and keeps 2 and 4. For example, musicType 3 gives "1", and 7 gives "".
     */
    val tabCategory:String get() = when(musicType){
        1 -> {
            "3"
        }
        2 -> {
            "2"
        }
        3 -> {
            "1"
        }
        4 ->{
            "4"
        }
        else ->{
            ""
        }
    }

}
