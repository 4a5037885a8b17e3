/*
 * Wraps one SubscriptionBean as the subscription property of a JSON payload.
 */
package com.cs.bd.bdMediation.core.business.subscribe.network.payload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubInfoPayload(
    val subscription: SubscriptionBean
)
