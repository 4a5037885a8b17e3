/*
 * Holds four required String fields, converted to and from JSON by SubscriptionBeanJsonAdapter.
 */
package com.cs.bd.bdMediation.core.business.subscribe.network.payload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionBean(
    val orderId: String,
    val token: String,
    val packageName: String,
    val productId: String
)
