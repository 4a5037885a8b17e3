/*
 * Turns PHead into JSON and back. toJson writes its fields in declaration order through two shared
 * value adapters. fromJson fills one nullable local per field while scanning the object, and
 * builds PHead only after the object closes, throwing if any field never arrived.
 */
package com.cs.bd.bdMediation.data.network.payload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes PHead as a JSON object with five keys, all required.
 */
class PHeadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PHead>() {
    /**
     * selectName returns the position of a key in this list, 0 for pkgName through 4 for language,
     * or -1 for any other key; the branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("pkgName", "androidId", "versionCode", "country", "language")

    /**
     * One String adapter serves all four text fields; a JSON null read through it comes back as
     * null, and fromJson turns that into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "pkgName")

    /**
     * Asks for the primitive int type, so versionCode is always written as a plain JSON number.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "versionCode")

    override fun toJson(writer: JsonWriter, value_: PHead?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pkgName")
        stringAdapter.toJson(writer, value_.pkgName)
        writer.name("androidId")
        stringAdapter.toJson(writer, value_.androidId)
        writer.name("versionCode")
        intAdapter.toJson(writer, value_.versionCode)
        writer.name("country")
        stringAdapter.toJson(writer, value_.country)
        writer.name("language")
        stringAdapter.toJson(writer, value_.language)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): PHead {
        var pkgName: String? = null
        var androidId: String? = null
        var versionCode: Int? = null
        var country: String? = null
        var language: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice keeps its last value.
            when (reader.selectName(options)) {
                0 -> pkgName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pkgName", "pkgName", reader)
                1 -> androidId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("androidId", "androidId", reader)
                2 -> versionCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("versionCode", "versionCode", reader)
                3 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country", "country", reader)
                4 -> language = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language", "language", reader)
                -1 -> {
                    // Unknown keys are skipped together with their whole value, nested objects
                    // included, so extra fields in the JSON do not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PHead(
            pkgName = pkgName ?: throw Util.missingProperty("pkgName", "pkgName", reader),
            androidId = androidId ?: throw Util.missingProperty("androidId", "androidId", reader),
            versionCode = versionCode ?: throw Util.missingProperty("versionCode", "versionCode", reader),
            country = country ?: throw Util.missingProperty("country", "country", reader),
            language = language ?: throw Util.missingProperty("language", "language", reader),
        )
    }

    override fun toString(): String = "GeneratedJsonAdapter(PHead)"
}
