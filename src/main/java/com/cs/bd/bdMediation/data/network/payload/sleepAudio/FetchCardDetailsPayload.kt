/*
 * Holds a card id and a start id as a Moshi JSON object.
 */
package com.cs.bd.bdMediation.data.network.payload.sleepAudio

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FetchCardDetailsPayload(val cardId: Long, val startId: Long)
