/*
 * Converts FetchCardDetailsPayload to and from a JSON object with the keys cardId and startId.
 * fromJson matches each name against a fixed option list and stores the values in nullable locals.
 * It builds the payload only after the whole object has been read. toJson writes both keys in a
 * fixed order. Both directions share one Long adapter that is looked up once when the adapter is
 * constructed.
 */
package com.cs.bd.bdMediation.data.network.payload.sleepAudio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchCardDetailsPayloadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchCardDetailsPayload>() {

    /**
     * Indices here drive the when in fromJson: 0 is cardId, 1 is startId, and any other name gives
     * -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cardId", "startId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "cardId")

    override fun fromJson(reader: JsonReader): FetchCardDetailsPayload {
        reader.beginObject()
        var cardId: Long? = null
        var startId: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here. A repeated key overwrites the earlier
                // value, so the last one wins.
                0 -> cardId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardId", "cardId", reader)
                1 -> startId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startId", "startId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key throws here, so both fields are required; for example, {"cardId":5} fails
        // on startId.
        return FetchCardDetailsPayload(
            cardId = cardId ?: throw Util.missingProperty("cardId", "cardId", reader),
            startId = startId ?: throw Util.missingProperty("startId", "startId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FetchCardDetailsPayload?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardId")
        longAdapter.toJson(writer, value.cardId)
        writer.name("startId")
        longAdapter.toJson(writer, value.startId)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) { append("GeneratedJsonAdapter(FetchCardDetailsPayload)") }
}
