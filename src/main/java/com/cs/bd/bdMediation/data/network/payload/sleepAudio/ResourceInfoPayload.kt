/*
 * Pairs an integer resource type with a long resource id for JSON.
 */
package com.cs.bd.bdMediation.data.network.payload.sleepAudio

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResourceInfoPayload(val resourceType: Int, val resourceId: Long)
