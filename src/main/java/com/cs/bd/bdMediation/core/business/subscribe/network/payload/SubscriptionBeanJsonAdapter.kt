/*
 * Converts SubscriptionBean to and from a JSON object with the string keys orderId, token,
 * packageName and productId. One shared String adapter handles every value. Writing emits the four
 * keys in a fixed order. Reading routes each key by its index in a name table, skips unknown keys
 * and builds the bean only when all four were present and non-null; otherwise Moshi's Util helpers
 * supply the exception.
 */
package com.cs.bd.bdMediation.core.business.subscribe.network.payload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SubscriptionBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubscriptionBean>() {
    /**
     * Index order must match the when branches in fromJson: 0 is orderId through 3 is productId.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("orderId", "token", "packageName", "productId")

    /**
     * The orderId argument only labels the lookup; the adapter serves all four properties.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "orderId")

    override fun toJson(writer: JsonWriter, value_: SubscriptionBean?) {
        // A null bean cannot be written as an object; wrap the adapter with nullSafe() to emit a
        // JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orderId")
        stringAdapter.toJson(writer, value_.orderId)
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("packageName")
        stringAdapter.toJson(writer, value_.packageName)
        writer.name("productId")
        stringAdapter.toJson(writer, value_.productId)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): SubscriptionBean {
        // Null means the key has not been read yet; a repeated key overwrites the earlier value.
        var orderId: String? = null
        var token: String? = null
        var packageName: String? = null
        var productId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Input keys may arrive in any order, e.g. token before orderId, since each is routed
            // by its table index, not its position.
            when (reader.selectName(options)) {
                0 -> {
                    orderId = stringAdapter.fromJson(reader)
                    // A key present with a JSON null value fails immediately rather than at the
                    // end.
                    if (orderId == null) {
                        throw Util.unexpectedNull("orderId", "orderId", reader)
                    }
                }

                1 -> {
                    token = stringAdapter.fromJson(reader)
                    if (token == null) {
                        throw Util.unexpectedNull("token", "token", reader)
                    }
                }

                2 -> {
                    packageName = stringAdapter.fromJson(reader)
                    if (packageName == null) {
                        throw Util.unexpectedNull("packageName", "packageName", reader)
                    }
                }

                3 -> {
                    productId = stringAdapter.fromJson(reader)
                    if (productId == null) {
                        throw Util.unexpectedNull("productId", "productId", reader)
                    }
                }

                -1 -> {
                    // selectName leaves an unmatched name unread, so skipName must come before
                    // skipValue.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The first missing key in declaration order is reported: input lacking token and
        // productId fails naming token.
        if (orderId == null) {
            throw Util.missingProperty("orderId", "orderId", reader)
        }
        if (token == null) {
            throw Util.missingProperty("token", "token", reader)
        }
        if (packageName == null) {
            throw Util.missingProperty("packageName", "packageName", reader)
        }
        if (productId == null) {
            throw Util.missingProperty("productId", "productId", reader)
        }
        return SubscriptionBean(orderId, token, packageName, productId)
    }

    /**
     * 38 is the exact length: 21 for GeneratedJsonAdapter( + 16 for SubscriptionBean + 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("SubscriptionBean").append(')')
    }
}
