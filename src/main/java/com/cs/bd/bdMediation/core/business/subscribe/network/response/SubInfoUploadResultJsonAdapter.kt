/*
 * Reads and writes SubInfoUploadResult as JSON with "success" as an int and "errorResult" as an
 * optional nested ErrorResult. fromJson records in a bit mask whether errorResult was present. It
 * then uses either the plain constructor or a reflective one that lets the class default apply.
 */
package com.cs.bd.bdMediation.core.business.subscribe.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SubInfoUploadResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubInfoUploadResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "errorResult")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "success")

  private val nullableErrorResultAdapter: JsonAdapter<ErrorResult?> =
      moshi.adapter(ErrorResult::class.java, emptySet(), "errorResult")

  @Volatile
  private var constructorRef: Constructor<SubInfoUploadResult>? = null

  override fun fromJson(reader: JsonReader): SubInfoUploadResult {
    var success: Int? = null
    var errorResult: ErrorResult? = null
    // mask0 starts as all ones. While bit 1 stays set, errorResult was not seen and should take
    // its declared default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> success = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        1 -> {
          errorResult = nullableErrorResultAdapter.fromJson(reader)
          // Clearing bit 1 records that the key appeared, even when its value was JSON null.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals this value only when errorResult was read, so every argument is known.
    if (mask0 == 0xfffffffd.toInt()) {
      return SubInfoUploadResult(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        errorResult = errorResult
      )
    } else {
      // Otherwise, for example when mask0 is still -1, the constructor taking a defaults mask is
      // looked up once and cached in the volatile field.
      val localConstructor: Constructor<SubInfoUploadResult> = this.constructorRef ?:
          SubInfoUploadResult::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          ErrorResult::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      return localConstructor.newInstance(
          success ?: throw Util.missingProperty("success", "success", reader),
          errorResult,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SubInfoUploadResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    intAdapter.toJson(writer, value_.success)
    writer.name("errorResult")
    // A null errorResult is handed to the nullable adapter rather than skipped here.
    nullableErrorResultAdapter.toJson(writer, value_.errorResult)
    writer.endObject()
  }

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("SubInfoUploadResult").append(')')
    }
}
