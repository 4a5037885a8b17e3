package com.cs.bd.bdMediation.data.network.payload.sleepAudio

import com.squareup.moshi.JsonClass

/**
 * Body of /ISO1816012 (batch resource lookup): {"resources":[{resourceType, resourceId}, ...]}.
 * Moshi finds the adapter by the name BatchFetchResourceInfoPayloadJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class BatchFetchResourceInfoPayload(val resources: List<ResourceInfoPayload>)
