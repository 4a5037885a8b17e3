/*
 * Converts ErrorResult to and from a JSON object with the string fields "code" and "message".
 * fromJson matches each name against the options table by index, reads both values through one
 * shared String adapter, skips unknown names, and builds the object only after endObject. toJson
 * writes both fields in fixed order.
 */
package com.cs.bd.bdMediation.core.business.subscribe.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ErrorResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ErrorResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  override fun fromJson(reader: JsonReader): ErrorResult {
    var code: String? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the index in options (0 for code, 1 for message), or -1 for any name not
      // in the table.
      when (reader.selectName(options)) {
        // An explicit JSON null for either field throws here rather than leaving the field unset.
        0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If either key is absent, missingProperty throws. If a key is repeated, the last value read
    // is kept.
    return ErrorResult(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ErrorResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("ErrorResult").append(')')
    }
}
