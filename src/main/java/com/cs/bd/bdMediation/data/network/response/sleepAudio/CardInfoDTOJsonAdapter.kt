/*
 * Converts CardInfoDTO values to and from JSON objects for Moshi. Reading makes one pass over the
 * object's keys, matches each against a fixed name table and hands its value to a Moshi adapter
 * for that type. cardId, cardName and sort must be present and non-null, while the four string
 * fields may be absent or null. A bitmask records which optional keys were seen and picks either
 * the primary constructor or a cached, reflectively found default-argument constructor. Writing
 * emits all seven keys in a fixed order.
 */
package com.cs.bd.bdMediation.data.network.response.sleepAudio

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

/**
  card信息DTO的JSON适配器
 */
internal class CardInfoDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CardInfoDTO>() {

  /**
   * Key order here defines the indexes selectName returns in fromJson, so adding or reordering a
   * name means renumbering the when branches.
   */
  private val options: Options = Options.of(
    "cardId",
    "cardName",
    "sort",
    "beginTime",
    "endTime",
    "script",
    "remark",
  )

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(
    Long::class.javaPrimitiveType,
    emptySet(),
    "cardId",
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
    String::class.java,
    emptySet(),
    "cardName",
  )

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(
    Int::class.javaPrimitiveType,
    emptySet(),
    "sort",
  )

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
    String::class.java,
    emptySet(),
    "beginTime",
  )

  @Volatile
  private var constructorRef: Constructor<CardInfoDTO>? = null

  override fun fromJson(reader: JsonReader): CardInfoDTO {
    var cardId: Long? = null
    var cardName: String? = null
    var sort: Int? = null
    var beginTime: String? = null
    var endTime: String? = null
    var script: String? = null
    var remark: String? = null
    // Starts with all bits set; reading optional key n (indexes 3 to 6) clears bit n, so a bit
    // still set means that key never appeared in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          // An explicit JSON null for a required key throws unexpectedNull here, while an absent
          // key throws missingProperty after the loop.
          cardId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "cardId",
            "cardId",
            reader,
          )
        }

        1 -> {
          cardName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "cardName",
            "cardName",
            reader,
          )
        }

        2 -> {
          sort = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "sort",
            "sort",
            reader,
          )
        }

        3 -> {
          beginTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }

        4 -> {
          endTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }

        5 -> {
          script = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }

        6 -> {
          remark = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffff87 is -1 with bits 3 to 6 cleared, so all four optional keys appeared, possibly as
    // null. With only beginTime and endTime present the mask is 0xffffffe7, and the else branch
    // runs.
    if (mask0 == 0xffffff87.toInt()) {
      return CardInfoDTO(
        cardId = cardId ?: throw Util.missingProperty("cardId", "cardId", reader),
        cardName = cardName ?: throw Util.missingProperty(
          "cardName",
          "cardName",
          reader,
        ),
        sort = sort ?: throw Util.missingProperty("sort", "sort", reader),
        beginTime = beginTime,
        endTime = endTime,
        script = script,
        remark = remark,
      )
    } else {
      // Kotlin's synthetic constructor takes the seven values, the mask and a marker, and it uses
      // declared defaults for parameters whose bit is set, so an explicit JSON null still
      // overrides a default.
      val localConstructor: Constructor<CardInfoDTO> = this.constructorRef ?: CardInfoDTO::class.java.getDeclaredConstructor(
      Long::class.javaPrimitiveType,
        String::class.java,
        Int::class.javaPrimitiveType,
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorRef = it }
      return localConstructor.newInstance(
        cardId ?: throw Util.missingProperty("cardId", "cardId", reader), 
        cardName ?: throw Util.missingProperty("cardName", "cardName", reader), 
        sort ?: throw Util.missingProperty("sort", "sort", reader), 
        beginTime, 
        endTime, 
        script, 
        remark, 
        mask0,
        null
      )
    }
  }

  /**
   * Every key is written even when its value is null; whether a null shows up in the output is
   * left to the writer's settings.
   */
  override fun toJson(writer: JsonWriter, value: CardInfoDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cardId")
    longAdapter.toJson(writer, value.cardId)
    writer.name("cardName")
    stringAdapter.toJson(writer, value.cardName)
    writer.name("sort")
    intAdapter.toJson(writer, value.sort)
    writer.name("beginTime")
    nullableStringAdapter.toJson(writer, value.beginTime)
    writer.name("endTime")
    nullableStringAdapter.toJson(writer, value.endTime)
    writer.name("script")
    nullableStringAdapter.toJson(writer, value.script)
    writer.name("remark")
    nullableStringAdapter.toJson(writer, value.remark)
    writer.endObject()
  }

  /**
   * Capacity 33 is the exact length: 21 for the prefix, 11 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("CardInfoDTO").append(')')
  }
}
