/*
 * Holds a card's id, name, sort value and four optional strings; Moshi builds its JSON adapter
 * because generateAdapter is true.
 */
package com.cs.bd.bdMediation.data.network.response.sleepAudio

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 1)
data class CardInfoDTO(
    val cardId: Long,
    val cardName: String,
    val sort: Int,
    val beginTime: String? = null,
    val endTime: String? = null,
    val script: String? = null,
    val remark: String? = null
){
    companion object{
        /**
         * Shared instance with id 0 and sort 0, where every optional field is null.
         */
        val Default = CardInfoDTO(0L, "", 0)
    }
}
