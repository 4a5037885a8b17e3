/*
 * Converts ResourceInfoPayload to and from a JSON object with the keys resourceType and
 * resourceId. Each field has its own primitive adapter, chosen by its Kotlin type. fromJson
 * collects both values into nullable locals before it constructs the payload, so the key order in
 * the input does not matter. toJson always writes resourceType first.
 */
package com.cs.bd.bdMediation.data.network.payload.sleepAudio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResourceInfoPayloadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResourceInfoPayload>() {

    /**
     * selectName returns a position in this list, so the list must stay aligned with branches 0
     * and 1 of the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("resourceType", "resourceId")

    /**
     * resourceType is read as an Int, so a number with a fraction makes this adapter throw instead
     * of truncating.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "resourceType")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "resourceId")

    override fun fromJson(reader: JsonReader): ResourceInfoPayload {
        reader.beginObject()
        var resourceType: Int? = null
        var resourceId: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> resourceType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resourceType",
                        "resourceType", reader)
                1 -> resourceId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resourceId",
                        "resourceId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed. skipName consumes the unknown key, and skipValue
                    // consumes its whole value, including nested objects or arrays. This leaves
                    // the reader at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Either field being absent throws, even when the other field is present.
        return ResourceInfoPayload(
            resourceType = resourceType ?: throw Util.missingProperty("resourceType", "resourceType", reader),
            resourceId = resourceId ?: throw Util.missingProperty("resourceId", "resourceId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ResourceInfoPayload?) {
        // A null value throws instead of writing JSON null; callers that need null must wrap the
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resourceType")
        intAdapter.toJson(writer, value.resourceType)
        writer.name("resourceId")
        longAdapter.toJson(writer, value.resourceId)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(ResourceInfoPayload)") }
}
