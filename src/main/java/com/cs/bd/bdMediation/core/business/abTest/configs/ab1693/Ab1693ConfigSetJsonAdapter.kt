/*
 * Reads and writes Ab1693ConfigSet as a JSON object whose only known key is "cfgs", and hands the
 * array itself to a list adapter obtained from Moshi. Reading matches names against the prebuilt
 * options and skips unknown keys. It fails when "cfgs" is null or absent.
 */
package com.cs.bd.bdMediation.core.business.abTest.configs.ab1693

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class Ab1693ConfigSetJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Ab1693ConfigSet>() {

    private val options: JsonReader.Options = JsonReader.Options.of("cfgs")

    private val listOfAb1693ConfigsAdapter: JsonAdapter<List<Ab1693Configs>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Ab1693Configs::class.java
            ),
            emptySet(),
            "cfgs"
        )

    override fun fromJson(reader: JsonReader): Ab1693ConfigSet {
        var cfgs: List<Ab1693Configs>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null "cfgs" throws here, while an absent one is caught only after
                // the loop.
                0 -> cfgs =
                    listOfAb1693ConfigsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cfgs", "cfgs", reader)
                -1 -> {
                    // Unknown keys and their values are both skipped, so extra fields do not fail
                    // the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Ab1693ConfigSet(
            cfgs = cfgs ?: throw Util.missingProperty("cfgs", "cfgs", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: Ab1693ConfigSet?) {
        if (value_ == null) {
            // Null is refused here; callers that need null output must wrap the adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cfgs")
        listOfAb1693ConfigsAdapter.toJson(writer, value_.cfgs)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Ab1693ConfigSet)"
}
