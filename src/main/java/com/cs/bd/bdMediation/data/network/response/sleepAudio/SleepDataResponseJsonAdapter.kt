/*
 * Converts JSON objects with the keys errorCode, message, data and nextCursor to and from
 * SleepDataResponse<T>, passing each value to an adapter taken from the given Moshi. The one type
 * argument in types picks the adapter for data. fromJson accepts keys in any order and builds the
 * object only after endObject.
 */
package com.cs.bd.bdMediation.data.network.response.sleepAudio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Type

internal class SleepDataResponseJsonAdapter<T>(
  moshi: Moshi,
  types: Array<Type>,
) : JsonAdapter<SleepDataResponse<T>>() {
  /**
   * Kotlin runs this block before the initializers below it, so a types array of size 0 or 2 fails
   * here with this message rather than at types[0].
   */
  init {
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
  }

  /**
   * Capacity 39 is the exact result length: 21 characters of prefix, 17 of class name and 1
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(39) { append("GeneratedJsonAdapter(").append("SleepDataResponse").append(')') }

  private val options: JsonReader.Options = JsonReader.Options.of("errorCode", "message", "data",
      "nextCursor")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "errorCode")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "errorMessage")

  private val nullableTNullableAnyAdapter: JsonAdapter<T?> =
      moshi.adapter<T?>(types[0], emptySet(), "data")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "nextCursor")

  public override fun fromJson(reader: JsonReader): SleepDataResponse<T> {
    var errorCode: Int? = null
    var message: String? = null
    var data: T? = null
    var nextCursor: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives a key's position in options, so branches 0 to 3 must follow its order; a
      // repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          errorCode = intAdapter.fromJson(reader)
          if (errorCode == null) {
            throw Util.unexpectedNull("errorCode", "errorCode", reader)
          }
        }

        1 -> message = nullableStringAdapter.fromJson(reader)
        2 -> data = nullableTNullableAnyAdapter.fromJson(reader)
        3 -> nextCursor = nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // errorCode is the one required field; the others stay null when their keys are absent.
    return SleepDataResponse<T>(
        errorCode = errorCode ?: throw Util.missingProperty("errorCode", "errorCode", reader),
        errorMessage = message,
        data = data,
        nextCursor = nextCursor
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SleepDataResponse<T>?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errorCode")
    intAdapter.toJson(writer, value_.errorCode)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.errorMessage)
    writer.name("data")
    nullableTNullableAnyAdapter.toJson(writer, value_.data)
    writer.name("nextCursor")
    nullableLongAdapter.toJson(writer, value_.nextCursor)
    writer.endObject()
  }
}
