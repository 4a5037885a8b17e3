/*
 * Converts MusicInfoDTO to and from a JSON object through Moshi. fromJson accepts keys in any
 * order, matches each against options by index, hands the value to a per-type delegate adapter,
 * and keeps results in nullable locals until the object closes. It then builds the DTO, throwing
 * when any non-null property was never seen. toJson writes the properties back in constructor
 * order with the same key names. The delegate adapters are resolved once at construction and
 * shared by both directions, so an instance holds no per-call state.
 */
package com.cs.bd.bdMediation.data.network.response.sleepAudio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MusicInfoDTOJsonAdapter(moshi: Moshi) : JsonAdapter<MusicInfoDTO>() {
    /**
     * The position of each name here is the branch number in fromJson's when, so reordering or
     * inserting an entry means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "musicId",
        "musicName",
        "introduce",
        "type",
        "background",
        "preview",
        "url",
        "duration",
        "sort",
        "commentCount",
        "authorName",
        "symbol",
        "remark",
        "collect",
        "unlockLevel",
        "adLockFlag"
    )

    /**
     * Each delegate is looked up once per adapter instance and reused by fromJson and toJson.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java, emptySet(), "musicId"
    )

    /**
     * Serves every non-null String property, not just musicName.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "musicName"
    )

    /**
     * Same String lookup as stringAdapter, but typed nullable so a JSON null for introduce or
     * symbol is stored rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "introduce"
    )

    /**
     * Shared by type, sort, commentCount, unlockLevel and adLockFlag.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "type"
    )

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.java, emptySet(), "duration"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java, emptySet(), "collect"
    )

    override fun fromJson(reader: JsonReader): MusicInfoDTO {
        // Locals start null, so after the loop a null means the key never appeared. For introduce
        // and symbol, an absent key and an explicit null both end up as null.
        var musicId: Long? = null
        var musicName: String? = null
        var introduce: String? = null
        var type: Int? = null
        var background: String? = null
        var preview: String? = null
        var url: String? = null
        var duration: Double? = null
        var sort: Int? = null
        var commentCount: Int? = null
        var authorName: String? = null
        var symbol: String? = null
        var remark: String? = null
        var collect: Boolean? = null
        var unlockLevel: Int? = null
        var adLockFlag: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching options entry, or -1 for an unknown
            // key; for example {"sort":5} selects 8 and sets sort to 5.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both name and value are consumed, so extra server fields are ignored instead
                    // of failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value. An explicit JSON null for a
                // required field throws at once via unexpectedNull, before the rest of the object
                // is read.
                0 -> musicId = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("musicId", "musicId", reader)
                1 -> musicName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("musicName", "musicName", reader)
                // No null check here, because introduce is nullable in the DTO.
                2 -> introduce = nullableStringAdapter.fromJson(reader)
                3 -> type = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                4 -> background = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("background", "background", reader)
                5 -> preview = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("preview", "preview", reader)
                6 -> url = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("url", "url", reader)
                7 -> duration = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("duration", "duration", reader)
                8 -> sort = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sort", "sort", reader)
                9 -> commentCount = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("commentCount", "commentCount", reader)
                10 -> authorName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("authorName", "authorName", reader)
                11 -> symbol = nullableStringAdapter.fromJson(reader)
                12 -> remark = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("remark", "remark", reader)
                13 -> collect = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("collect", "collect", reader)
                14 -> unlockLevel = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("unlockLevel", "unlockLevel", reader)
                15 -> adLockFlag = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("adLockFlag", "adLockFlag", reader)
            }
        }
        // endObject runs before the presence checks, so a missing-property error is raised only
        // after the whole object has been consumed.
        reader.endObject()
        // Any required local still null here was absent from the JSON, and missingProperty builds
        // the exception; for example, an object lacking "url" fails even when every other field is
        // present.
        return MusicInfoDTO(
            musicId = musicId ?: throw Util.missingProperty("musicId", "musicId", reader),
            musicName = musicName ?: throw Util.missingProperty("musicName", "musicName", reader),
            introduce = introduce,
            type = type ?: throw Util.missingProperty("type", "type", reader),
            background = background ?: throw Util.missingProperty("background", "background", reader),
            preview = preview ?: throw Util.missingProperty("preview", "preview", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
            sort = sort ?: throw Util.missingProperty("sort", "sort", reader),
            commentCount = commentCount ?: throw Util.missingProperty(
                "commentCount",
                "commentCount",
                reader
            ),
            authorName = authorName ?: throw Util.missingProperty("authorName", "authorName", reader),
            symbol = symbol,
            remark = remark ?: throw Util.missingProperty("remark", "remark", reader),
            collect = collect ?: throw Util.missingProperty("collect", "collect", reader),
            unlockLevel = unlockLevel ?: throw Util.missingProperty("unlockLevel", "unlockLevel", reader),
            adLockFlag = adLockFlag ?: throw Util.missingProperty("adLockFlag", "adLockFlag", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MusicInfoDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written as literals in constructor order and match the options names, so
        // fromJson can read back what toJson writes.
        writer.beginObject()
        writer.name("musicId")
        longAdapter.toJson(writer, value_.musicId)
        writer.name("musicName")
        stringAdapter.toJson(writer, value_.musicName)
        writer.name("introduce")
        // The nullable delegate accepts null here; whether the null pair appears in the output
        // depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.introduce)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("background")
        stringAdapter.toJson(writer, value_.background)
        writer.name("preview")
        stringAdapter.toJson(writer, value_.preview)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("duration")
        doubleAdapter.toJson(writer, value_.duration)
        writer.name("sort")
        intAdapter.toJson(writer, value_.sort)
        writer.name("commentCount")
        intAdapter.toJson(writer, value_.commentCount)
        writer.name("authorName")
        stringAdapter.toJson(writer, value_.authorName)
        writer.name("symbol")
        nullableStringAdapter.toJson(writer, value_.symbol)
        writer.name("remark")
        stringAdapter.toJson(writer, value_.remark)
        writer.name("collect")
        booleanAdapter.toJson(writer, value_.collect)
        writer.name("unlockLevel")
        intAdapter.toJson(writer, value_.unlockLevel)
        writer.name("adLockFlag")
        intAdapter.toJson(writer, value_.adLockFlag)
        writer.endObject()
    }

    /**
     * The 34 is only a StringBuilder capacity hint; the result is fixed text naming MusicInfoDTO.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("MusicInfoDTO").append(')')
    }
}
