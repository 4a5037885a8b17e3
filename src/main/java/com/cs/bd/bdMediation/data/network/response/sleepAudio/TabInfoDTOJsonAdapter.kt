/*
 * Converts JSON objects with the keys tabId, tabName, remark and cardList to and from TabInfoDTO,
 * using adapters taken from the given Moshi, with the card list handled as a List of CardInfoDTO.
 * fromJson collects values in any key order, skips unknown keys and checks required fields only
 * after endObject; toJson names all four keys in fixed order.
 */
package com.cs.bd.bdMediation.data.network.response.sleepAudio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

internal class TabInfoDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TabInfoDTO>() {
  /**
   * Capacity 32 equals the result length: 21 prefix characters, 10 for TabInfoDTO and 1 closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(32) { append("GeneratedJsonAdapter(").append("TabInfoDTO").append(')') }

  private val options: JsonReader.Options = JsonReader.Options.of("tabId", "tabName", "remark",
      "cardList")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "tabId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "tabName")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "remark")

  /**
   * Builds the List<CardInfoDTO> type at runtime, since a plain List class would not carry its
   * element type.
   */
  private val listOfCardInfoDTOAdapter: JsonAdapter<List<CardInfoDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CardInfoDTO::class.java), emptySet(),
      "cardList")

  public override fun fromJson(reader: JsonReader): TabInfoDTO {
    var tabId: Long? = null
    var tabName: String? = null
    var remark: String? = null
    var cardList: List<CardInfoDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Branch numbers are positions in options; a key seen twice keeps its last value.
      when (reader.selectName(options)) {
        0 -> {
          tabId = longAdapter.fromJson(reader)
          if (tabId == null) {
            throw Util.unexpectedNull("tabId", "tabId", reader)
          }
        }

        1 -> {
          tabName = stringAdapter.fromJson(reader)
          if (tabName == null) {
            throw Util.unexpectedNull("tabName", "tabName", reader)
          }
        }

        // Only remark may be null or absent; for tabId, tabName and cardList a null result throws
        // here and a missing key throws at construction.
        2 -> remark = nullableStringAdapter.fromJson(reader)
        3 -> {
          cardList = listOfCardInfoDTOAdapter.fromJson(reader)
          if (cardList == null) {
            throw Util.unexpectedNull("cardList", "cardList", reader)
          }
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipName drops the unknown key and skipValue its whole value,
          // nested objects included.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TabInfoDTO(
        tabId = tabId ?: throw Util.missingProperty("tabId", "tabId", reader),
        tabName = tabName ?: throw Util.missingProperty("tabName", "tabName", reader),
        remark = remark,
        cardList = cardList ?: throw Util.missingProperty("cardList", "cardList", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: TabInfoDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tabId")
    longAdapter.toJson(writer, value_.tabId)
    writer.name("tabName")
    stringAdapter.toJson(writer, value_.tabName)
    writer.name("remark")
    nullableStringAdapter.toJson(writer, value_.remark)
    writer.name("cardList")
    listOfCardInfoDTOAdapter.toJson(writer, value_.cardList)
    writer.endObject()
  }
}
