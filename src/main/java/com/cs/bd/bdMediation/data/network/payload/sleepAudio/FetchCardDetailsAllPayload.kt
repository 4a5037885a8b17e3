package com.cs.bd.bdMediation.data.network.payload.sleepAudio

import com.squareup.moshi.JsonClass

/**
 * Body of /ISO1816014 (every detail of one card). Moshi finds the adapter by the name
 * FetchCardDetailsAllPayloadJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class FetchCardDetailsAllPayload(val cardId: Long)
