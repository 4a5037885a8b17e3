/*
 * Converts FetchTabListPayload to and from a JSON object whose single key, tabIds, holds an array
 * of numbers. fromJson scans every name, keeps tabIds and skips the rest. It then requires that
 * the key appeared. toJson passes the whole array to a list adapter that is looked up once at
 * construction.
 */
package com.cs.bd.bdMediation.data.network.payload.sleepAudio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FetchTabListPayloadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchTabListPayload>() {

    private val options: JsonReader.Options = JsonReader.Options.of("tabIds")

    /**
     * The element type is boxed Long because a Java type argument cannot be primitive. This
     * adapter reads and writes the brackets and every element.
     */
    private val listOfLongAdapter: JsonAdapter<List<Long>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Long::class.javaObjectType
        ),
        emptySet(),
        "tabIds"
    )

    override fun fromJson(reader: JsonReader): FetchTabListPayload {
        reader.beginObject()
        var tabIds: List<Long>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null array throws, but an empty array [] is accepted and gives an empty list.
                0 -> tabIds = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tabIds", "tabIds", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing tabIds throws, so {} is rejected while {"tabIds":[]} is not.
        return FetchTabListPayload(
            tabIds = tabIds ?: throw Util.missingProperty("tabIds", "tabIds", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FetchTabListPayload?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tabIds")
        listOfLongAdapter.toJson(writer, value.tabIds)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(FetchTabListPayload)") }
}
