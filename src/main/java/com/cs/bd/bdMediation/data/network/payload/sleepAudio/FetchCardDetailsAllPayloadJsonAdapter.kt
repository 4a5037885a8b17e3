/*
 * Converts FetchCardDetailsAllPayload to and from an object with a single cardId key, so cardId 42
 * becomes {cardId: 42} and back; other keys in the input are ignored.
 */
package com.cs.bd.bdMediation.data.network.payload.sleepAudio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchCardDetailsAllPayloadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchCardDetailsAllPayload>() {

    private val options: JsonReader.Options = JsonReader.Options.of("cardId")

    /**
     * Uses the primitive long adapter, so cardId is written as a bare JSON number.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "cardId")

    override fun fromJson(reader: JsonReader): FetchCardDetailsAllPayload {
        reader.beginObject()
        var cardId: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For {cardId: 42, page: 1} this branch takes 42, and the page key falls to the
                // skip branch below.
                0 -> cardId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardId", "cardId", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with no cardId key fails here instead of defaulting to zero.
        return FetchCardDetailsAllPayload(cardId = cardId ?: throw Util.missingProperty("cardId", "cardId", reader))
    }

    override fun toJson(writer: JsonWriter, value: FetchCardDetailsAllPayload?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardId")
        longAdapter.toJson(writer, value.cardId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FetchCardDetailsAllPayload)"
}
