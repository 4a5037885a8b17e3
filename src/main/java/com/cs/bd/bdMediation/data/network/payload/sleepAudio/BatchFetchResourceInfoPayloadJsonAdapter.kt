/*
 * Converts BatchFetchResourceInfoPayload to and from an object with one resources array, handing
 * every list element to whatever adapter Moshi holds for ResourceInfoPayload.
 */
package com.cs.bd.bdMediation.data.network.payload.sleepAudio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BatchFetchResourceInfoPayloadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BatchFetchResourceInfoPayload>() {

    private val options: JsonReader.Options = JsonReader.Options.of("resources")

    /**
     * The parameterized List type makes Moshi build a list adapter that delegates each element;
     * asking for a raw List would lose the element type.
     */
    private val listAdapter: JsonAdapter<List<ResourceInfoPayload>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ResourceInfoPayload::class.java),
        emptySet(),
        "resources"
    )

    override fun fromJson(reader: JsonReader): BatchFetchResourceInfoPayload {
        reader.beginObject()
        var resources: List<ResourceInfoPayload>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array gives an empty list and is accepted; a null array is rejected,
                // and a repeated key keeps its last list.
                0 -> resources = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resources", "resources", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Without a resources key the read fails here, after the whole object has been consumed.
        return BatchFetchResourceInfoPayload(
            resources = resources ?: throw Util.missingProperty("resources", "resources", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BatchFetchResourceInfoPayload?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resources")
        listAdapter.toJson(writer, value.resources)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BatchFetchResourceInfoPayload)"
}
