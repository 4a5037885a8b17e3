/*
 * Converts CardDetailDTO to and from a JSON object with Moshi. Reading walks the object's keys and
 * matches each one against a fixed name table. The value is handed to one of seven typed delegate
 * adapters, which are obtained from the supplied Moshi instance when this adapter is built. Values
 * collect in local variables until the closing brace, and only then is the DTO constructed. Ten
 * properties must be present and non-null, while six may be absent or null. Writing emits all
 * sixteen names in the table's order.
 */
package com.cs.bd.bdMediation.data.network.response.sleepAudio

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Holds no mutable state after construction, so one instance can be reused for every read and
 * write of CardDetailDTO.
 */
@StabilityInferred(parameters = 0)
class CardDetailDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<CardDetailDTO>() {
    /**
     * Key table for selectName: a key's position here is its branch number in fromJson.
     * Reordering, adding or removing a name must be matched in the when branches, or values land
     * in the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "correlateId",
        "correlateName",
        "type",
        "musicType",
        "background",
        "preview",
        "duration",
        "url",
        "symbol",
        "commentCount",
        "authorName",
        "detail",
        "remark",
        "collect",
        "unlockLevel",
        "adLockFlag"
    )
    /**
     * Each delegate is shared by every property of its type; for example, intAdapter reads type,
     * musicType, unlockLevel and adLockFlag. The trailing string only labels the lookup in Moshi's
     * error messages.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java, emptySet(),
        "correlateId"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "correlateName"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(),
        "type"
    )
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.java, emptySet(),
        "duration"
    )
    /**
     * Uses the same String type as stringAdapter; the only difference is that fromJson keeps its
     * null results instead of rejecting them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "url"
    )
    /**
     * Uses boxed Integer rather than primitive int, so a JSON null comes back as null for
     * commentCount.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(),
        "commentCount"
    )
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java, emptySet(),
        "collect"
    )

    /**
     * The buffer capacity of 35 equals the text length: 21 characters for the prefix, 13 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("CardDetailDTO").append(')')
    }

    /**
     * Every property starts as null, so after the loop null means the key never appeared. Keys may
     * arrive in any order, and a repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): CardDetailDTO {
        var correlateId: Long? = null
        var correlateName: String? = null
        var type: Int? = null
        var musicType: Int? = null
        var background: String? = null
        var preview: String? = null
        var duration: Double? = null
        var url: String? = null
        var symbol: String? = null
        var commentCount: Int? = null
        var authorName: String? = null
        var detail: String? = null
        var remark: String? = null
        var collect: Boolean? = null
        var unlockLevel: Int? = null
        var adLockFlag: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not in the table;
            // unknown keys are skipped whole, nested objects included.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    correlateId = longAdapter.fromJson(reader)
                    // A required key that is present with a JSON null fails here at once, naming
                    // the property and the reader's path, instead of waiting for the
                    // missing-property check.
                    if (correlateId == null) {
                        throw Util.unexpectedNull(
                            "correlateId", "correlateId",
                            reader
                        )
                    }
                }

                1 -> {
                    correlateName = stringAdapter.fromJson(reader)
                    if (correlateName == null) {
                        throw Util.unexpectedNull(
                            "correlateName", "correlateName",
                            reader
                        )
                    }
                }

                2 -> {
                    type = intAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }

                3 -> {
                    musicType = intAdapter.fromJson(reader)
                    if (musicType == null) {
                        throw Util.unexpectedNull("musicType", "musicType", reader)
                    }
                }

                4 -> {
                    background = stringAdapter.fromJson(reader)
                    if (background == null) {
                        throw Util.unexpectedNull("background", "background", reader)
                    }
                }

                5 -> {
                    preview = stringAdapter.fromJson(reader)
                    if (preview == null) {
                        throw Util.unexpectedNull("preview", "preview", reader)
                    }
                }

                6 -> {
                    duration = doubleAdapter.fromJson(reader)
                    if (duration == null) {
                        throw Util.unexpectedNull("duration", "duration", reader)
                    }
                }

                // Nullable properties take the value as read, so an explicit null and an absent
                // key both leave them null.
                7 -> url = nullableStringAdapter.fromJson(reader)
                8 -> symbol = nullableStringAdapter.fromJson(reader)
                9 -> commentCount = nullableIntAdapter.fromJson(reader)
                10 -> authorName = nullableStringAdapter.fromJson(reader)
                11 -> detail = nullableStringAdapter.fromJson(reader)
                12 -> remark = nullableStringAdapter.fromJson(reader)
                13 -> {
                    collect = booleanAdapter.fromJson(reader)
                    if (collect == null) {
                        throw Util.unexpectedNull("collect", "collect", reader)
                    }
                }

                14 -> {
                    unlockLevel = intAdapter.fromJson(reader)
                    if (unlockLevel == null) {
                        throw Util.unexpectedNull(
                            "unlockLevel", "unlockLevel",
                            reader
                        )
                    }
                }

                15 -> {
                    adLockFlag = intAdapter.fromJson(reader)
                    if (adLockFlag == null) {
                        throw Util.unexpectedNull("adLockFlag", "adLockFlag", reader)
                    }
                }
            }
        }
        // Closes the object before building, so the reader is positioned after it for the caller.
        reader.endObject()
        // A required property that is still null here was never sent, and missingProperty reports
        // it. For example, JSON without a duration key throws here even if every other key is
        // valid.
        return CardDetailDTO(
            correlateId = correlateId ?: throw Util.missingProperty(
                "correlateId", "correlateId",
                reader
            ),
            correlateName = correlateName ?: throw Util.missingProperty(
                "correlateName",
                "correlateName", reader
            ),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            musicType = musicType ?: throw Util.missingProperty(
                "musicType", "musicType",
                reader
            ),
            background = background ?: throw Util.missingProperty(
                "background", "background",
                reader
            ),
            preview = preview ?: throw Util.missingProperty("preview", "preview", reader),
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
            url = url,
            symbol = symbol,
            commentCount = commentCount,
            authorName = authorName,
            detail = detail,
            remark = remark,
            collect = collect ?: throw Util.missingProperty("collect", "collect", reader),
            unlockLevel = unlockLevel ?: throw Util.missingProperty(
                "unlockLevel", "unlockLevel",
                reader
            ),
            adLockFlag = adLockFlag ?: throw Util.missingProperty(
                "adLockFlag", "adLockFlag",
                reader
            )
        )
    }

    /**
     * Writes every property, nullable ones included, in the same order as the options table.
     */
    override fun toJson(writer: JsonWriter, value_: CardDetailDTO?) {
        // A null DTO is rejected; the message points callers to nullSafe(), which wraps this
        // adapter so that it writes null itself.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("correlateId")
        longAdapter.toJson(writer, value_.correlateId)
        writer.name("correlateName")
        stringAdapter.toJson(writer, value_.correlateName)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("musicType")
        intAdapter.toJson(writer, value_.musicType)
        writer.name("background")
        stringAdapter.toJson(writer, value_.background)
        writer.name("preview")
        stringAdapter.toJson(writer, value_.preview)
        writer.name("duration")
        doubleAdapter.toJson(writer, value_.duration)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("symbol")
        nullableStringAdapter.toJson(writer, value_.symbol)
        writer.name("commentCount")
        nullableIntAdapter.toJson(writer, value_.commentCount)
        writer.name("authorName")
        nullableStringAdapter.toJson(writer, value_.authorName)
        writer.name("detail")
        nullableStringAdapter.toJson(writer, value_.detail)
        writer.name("remark")
        nullableStringAdapter.toJson(writer, value_.remark)
        writer.name("collect")
        booleanAdapter.toJson(writer, value_.collect)
        writer.name("unlockLevel")
        intAdapter.toJson(writer, value_.unlockLevel)
        writer.name("adLockFlag")
        intAdapter.toJson(writer, value_.adLockFlag)
        writer.endObject()
    }
}
