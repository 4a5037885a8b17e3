/*
 * Holds a tab's id, name, optional remark and cards for JSON mapping.
 */
package com.cs.bd.bdMediation.data.network.response.sleepAudio

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TabInfoDTO(

  val tabId: Long,

  val tabName: String,

  val remark: String?,

  val cardList: List<CardInfoDTO>,
)
