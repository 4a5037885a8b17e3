/*
 * Moshi adapter for the generic response envelope, reading and writing its errorCode, message and
 * data keys. The payload type T arrives at construction as a single Type, and a nested adapter for
 * that type handles data. Only errorCode is required. A JSON null there throws at once, and a
 * missing errorCode throws after the object closes. message and data stay null when missing, and
 * unknown keys are skipped.
 */
package com.cs.bd.bdMediation.data.network.response.sleepAudio

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import java.lang.reflect.Type

internal class FetchCardDetailsAllResponseJsonAdapter<T>(
  moshi: Moshi,
  types: Array<Type>,
) : JsonAdapter<FetchCardDetailsAllResponse<T>>() {

  init {
    // types holds the resolved type arguments in order, and any count other than one fails
    // construction with IllegalArgumentException.
    require(types.size == 1) { "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}" }
  }

  private val options: Options = Options.of("errorCode", "message", "data")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(
    Int::class.javaPrimitiveType,
    emptySet(),
    "errorCode",
  )

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
    String::class.java,
    emptySet(),
    "errorMessage",
  )

  private val nullableTNullableAnyAdapter: JsonAdapter<T?> = moshi.adapter(
    types[0],
    emptySet(),
    "data",
  )

  override fun fromJson(reader: JsonReader): FetchCardDetailsAllResponse<T> {
    var errorCode: Int? = null
    var errorMessage: String? = null
    var data: T? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          errorCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "errorCode",
            "errorCode",
            reader,
          )
        }

        1 -> errorMessage = nullableStringAdapter.fromJson(reader)
        // Whatever the payload adapter returns, including null for a JSON null, is stored without
        // any check.
        2 -> data = nullableTNullableAnyAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return FetchCardDetailsAllResponse(
      errorCode = errorCode ?: throw Util.missingProperty(
        "errorCode",
        "errorCode",
        reader,
      ),
      errorMessage = errorMessage,
      data = data,
    )
  }

  /**
   * The Kotlin property errorMessage is written under the JSON key message, mirroring the read
   * side.
   */
  override fun toJson(writer: JsonWriter, value: FetchCardDetailsAllResponse<T>?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errorCode")
    intAdapter.toJson(writer, value.errorCode)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.errorMessage)
    writer.name("data")
    nullableTNullableAnyAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  /**
   * 49 = 21 prefix characters + 27 for the class name + 1 closing parenthesis.
   */
  override fun toString() = buildString(49) {
    append("GeneratedJsonAdapter(").append("FetchCardDetailsAllResponse").append(')')
  }
}
