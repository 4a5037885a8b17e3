/*
 * Reads and writes SubInfoPayload as a JSON object with the single key subscription, whose value
 * goes through the adapter Moshi supplies for SubscriptionBean. Reading skips other keys and
 * throws if subscription is null or absent; writing always emits that one key.
 */
package com.cs.bd.bdMediation.core.business.subscribe.network.payload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SubInfoPayloadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubInfoPayload>() {
    private val options: JsonReader.Options = JsonReader.Options.of("subscription")

    private val subscriptionBeanAdapter: JsonAdapter<SubscriptionBean> =
        moshi.adapter(SubscriptionBean::class.java, emptySet(), "subscription")

    override fun toJson(writer: JsonWriter, value_: SubInfoPayload?) {
        // Callers must wrap with nullSafe() to write a null payload.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subscription")
        subscriptionBeanAdapter.toJson(writer, value_.subscription)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): SubInfoPayload {
        var subscription: SubscriptionBean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    subscription = subscriptionBeanAdapter.fromJson(reader)
                    if (subscription == null) {
                        throw Util.unexpectedNull("subscription", "subscription", reader)
                    }
                }

                -1 -> {
                    // The unmatched name must be consumed before its value is skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A body with no subscription key, such as {}, fails here after the object is closed.
        if (subscription == null) {
            throw Util.missingProperty("subscription", "subscription", reader)
        }
        return SubInfoPayload(subscription)
    }

    /**
     * 36 = 21 for GeneratedJsonAdapter( + 14 for SubInfoPayload + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("SubInfoPayload").append(')')
    }
}
