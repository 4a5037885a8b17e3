/*
 * Converts ResourceInfoDTO to and from a JSON object with Moshi, one key per property. fromJson
 * matches each incoming key against the options table, reads its value with one of the shared
 * typed adapters, and builds the DTO only after the whole object is consumed and every required
 * property has been seen. toJson writes all twenty keys in one fixed order. The typed adapters are
 * fetched from the Moshi instance once, in the constructor, and reused on every call, so the Moshi
 * passed in must already be able to build them, including the one for MusicInfoDTO.
 */
package com.cs.bd.bdMediation.data.network.response.sleepAudio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ResourceInfoDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResourceInfoDTO>() {

    /**
     * The position of each name is the number selectName returns, so "authorName" maps to branch
     * 0, "musicList" to 18 and "sort" to 19. Adding or reordering a name here without moving the
     * when branches to match would store values in the wrong variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("authorName", "background", "commentCount",
        "resourceId", "resourceType", "resourceName", "detail", "duration", "introduce",
        "musicType", "preview", "remark", "symbol", "url", "status", "collect", "unlockLevel",
        "adLockFlag", "musicList", "sort")

    /**
     * Serves every required String property, not only authorName. The third argument is a property
     * name Moshi can use in its messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "authorName")

    /**
     * One adapter serves all seven Int properties: commentCount, resourceType, musicType, status,
     * unlockLevel, adLockFlag and sort.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "commentCount")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "resourceId")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
        emptySet(), "duration")

    /**
     * Used for introduce, remark, symbol and url, the four String properties that may be null or
     * absent without failing the read.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "introduce")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "collect")

    /**
     * Built for the parameterized type List<MusicInfoDTO>, so each element is read and written as
     * a MusicInfoDTO, and a null musicList is allowed.
     */
    private val nullableListOfMusicInfoDTOAdapter: JsonAdapter<List<MusicInfoDTO>?> =
        moshi.adapter(Types.newParameterizedType(
        List::class.java, MusicInfoDTO::class.java),
        emptySet(), "musicList")

    /**
     * A null DTO is rejected instead of written, so callers that need to write null must wrap this
     * adapter with nullSafe(). The output key order is the order below, whatever order the input
     * had.
     */
    override fun toJson(writer: JsonWriter, value: ResourceInfoDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("authorName")
        stringAdapter.toJson(writer, value.authorName)

        writer.name("background")
        stringAdapter.toJson(writer, value.background)

        writer.name("commentCount")
        intAdapter.toJson(writer, value.commentCount)

        writer.name("resourceId")
        longAdapter.toJson(writer, value.resourceId)

        writer.name("resourceType")
        intAdapter.toJson(writer, value.resourceType)

        writer.name("resourceName")
        stringAdapter.toJson(writer, value.resourceName)

        writer.name("detail")
        stringAdapter.toJson(writer, value.detail)

        writer.name("duration")
        doubleAdapter.toJson(writer, value.duration)

        // Nullable properties go through the nullable adapter, which hands a null introduce to the
        // writer as a null value instead of throwing.
        writer.name("introduce")
        nullableStringAdapter.toJson(writer, value.introduce)

        writer.name("musicType")
        intAdapter.toJson(writer, value.musicType)

        writer.name("preview")
        stringAdapter.toJson(writer, value.preview)

        writer.name("remark")
        nullableStringAdapter.toJson(writer, value.remark)

        writer.name("symbol")
        nullableStringAdapter.toJson(writer, value.symbol)

        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)

        writer.name("status")
        intAdapter.toJson(writer, value.status)

        writer.name("collect")
        booleanAdapter.toJson(writer, value.collect)

        writer.name("unlockLevel")
        intAdapter.toJson(writer, value.unlockLevel)

        writer.name("adLockFlag")
        intAdapter.toJson(writer, value.adLockFlag)

        writer.name("musicList")
        nullableListOfMusicInfoDTOAdapter.toJson(writer, value.musicList)

        writer.name("sort")
        intAdapter.toJson(writer, value.sort)

        writer.endObject()
    }

    /**
     * Reads one JSON object in a single pass and collects values into nullable locals, where null
     * means the key has not been seen yet. Keys may come in any order, and a repeated key
     * overwrites the earlier value. For example, {"sort":1,"sort":2} ends with sort = 2.
     */
    override fun fromJson(reader: JsonReader): ResourceInfoDTO {
        // Fails if the next token is not the start of an object.
        reader.beginObject()

        var authorName: String? = null
        var background: String? = null
        var commentCount: Int? = null
        var resourceId: Long? = null
        var resourceType: Int? = null
        var resourceName: String? = null
        var detail: String? = null
        var duration: Double? = null
        var introduce: String? = null
        var musicType: Int? = null
        var preview: String? = null
        var remark: String? = null
        var symbol: String? = null
        var url: String? = null
        var status: Int? = null
        var collect: Boolean? = null
        var unlockLevel: Int? = null
        var adLockFlag: Int? = null
        var musicList: List<MusicInfoDTO>? = null
        var sort: Int? = null

        while (reader.hasNext()) {
            // selectName consumes the next key and returns its index when the key is in options.
            // When it returns -1, the name is left unread for skipName.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the unknown name and its value must be skipped so the reader stops at
                    // the next key. For example, "extra":{"a":1} skips the whole nested object.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    authorName = stringAdapter.fromJson(reader)
                    // If the value read is null, the read fails here and names the key, before any
                    // check for missing keys runs. Every required property below follows the same
                    // pattern.
                    if (authorName == null) {
                        throw Util.unexpectedNull("authorName", "authorName", reader)
                    }
                }

                1 -> {
                    background = stringAdapter.fromJson(reader)
                    if (background == null) {
                        throw Util.unexpectedNull("background", "background", reader)
                    }
                }

                2 -> {
                    commentCount = intAdapter.fromJson(reader)
                    if (commentCount == null) {
                        throw Util.unexpectedNull("commentCount", "commentCount", reader)
                    }
                }

                3 -> {
                    resourceId = longAdapter.fromJson(reader)
                    if (resourceId == null) {
                        throw Util.unexpectedNull("resourceId", "resourceId", reader)
                    }
                }

                4 -> {
                    resourceType = intAdapter.fromJson(reader)
                    if (resourceType == null) {
                        throw Util.unexpectedNull("resourceType", "resourceType", reader)
                    }
                }

                5 -> {
                    resourceName = stringAdapter.fromJson(reader)
                    if (resourceName == null) {
                        throw Util.unexpectedNull("resourceName", "resourceName", reader)
                    }
                }

                6 -> {
                    detail = stringAdapter.fromJson(reader)
                    if (detail == null) {
                        throw Util.unexpectedNull("detail", "detail", reader)
                    }
                }

                7 -> {
                    duration = doubleAdapter.fromJson(reader)
                    if (duration == null) {
                        throw Util.unexpectedNull("duration", "duration", reader)
                    }
                }

                8 -> {
                    // introduce, remark, symbol, url and musicList have no null check, so both a
                    // JSON null and a missing key leave them null.
                    introduce = nullableStringAdapter.fromJson(reader)
                }

                9 -> {
                    musicType = intAdapter.fromJson(reader)
                    if (musicType == null) {
                        throw Util.unexpectedNull("musicType", "musicType", reader)
                    }
                }

                10 -> {
                    preview = stringAdapter.fromJson(reader)
                    if (preview == null) {
                        throw Util.unexpectedNull("preview", "preview", reader)
                    }
                }

                11 -> {
                    remark = nullableStringAdapter.fromJson(reader)
                }

                12 -> {
                    symbol = nullableStringAdapter.fromJson(reader)
                }

                13 -> {
                    url = nullableStringAdapter.fromJson(reader)
                }

                14 -> {
                    status = intAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }

                15 -> {
                    collect = booleanAdapter.fromJson(reader)
                    if (collect == null) {
                        throw Util.unexpectedNull("collect", "collect", reader)
                    }
                }

                16 -> {
                    unlockLevel = intAdapter.fromJson(reader)
                    if (unlockLevel == null) {
                        throw Util.unexpectedNull("unlockLevel", "unlockLevel", reader)
                    }
                }

                17 -> {
                    adLockFlag = intAdapter.fromJson(reader)
                    if (adLockFlag == null) {
                        throw Util.unexpectedNull("adLockFlag", "adLockFlag", reader)
                    }
                }

                18 -> {
                    musicList = nullableListOfMusicInfoDTOAdapter.fromJson(reader)
                }

                19 -> {
                    sort = intAdapter.fromJson(reader)
                    if (sort == null) {
                        throw Util.unexpectedNull("sort", "sort", reader)
                    }
                }
            }
        }

        // The object must be fully consumed before validation, so the checks below see every key
        // it contained.
        reader.endObject()

        // Throws if a required key never appeared. The checks run in this order, so only the first
        // missing property listed is reported. For example, an object that lacks both detail and
        // sort reports detail.
        if (authorName == null) {
            throw Util.missingProperty("authorName", "authorName", reader)
        }
        if (background == null) {
            throw Util.missingProperty("background", "background", reader)
        }
        if (commentCount == null) {
            throw Util.missingProperty("commentCount", "commentCount", reader)
        }
        if (resourceId == null) {
            throw Util.missingProperty("resourceId", "resourceId", reader)
        }
        if (resourceType == null) {
            throw Util.missingProperty("resourceType", "resourceType", reader)
        }
        if (resourceName == null) {
            throw Util.missingProperty("resourceName", "resourceName", reader)
        }
        if (detail == null) {
            throw Util.missingProperty("detail", "detail", reader)
        }
        if (duration == null) {
            throw Util.missingProperty("duration", "duration", reader)
        }
        if (musicType == null) {
            throw Util.missingProperty("musicType", "musicType", reader)
        }
        if (preview == null) {
            throw Util.missingProperty("preview", "preview", reader)
        }
        if (status == null) {
            throw Util.missingProperty("status", "status", reader)
        }
        if (collect == null) {
            throw Util.missingProperty("collect", "collect", reader)
        }
        if (unlockLevel == null) {
            throw Util.missingProperty("unlockLevel", "unlockLevel", reader)
        }
        if (adLockFlag == null) {
            throw Util.missingProperty("adLockFlag", "adLockFlag", reader)
        }
        if (sort == null) {
            throw Util.missingProperty("sort", "sort", reader)
        }

        // Each required local is known to be non-null at this point, so Kotlin smart casts let it
        // pass as a non-null constructor argument. The five optional values are passed on as they
        // are, possibly null.
        return ResourceInfoDTO(
            authorName = authorName,
            background = background,
            commentCount = commentCount,
            resourceId = resourceId,
            resourceType = resourceType,
            resourceName = resourceName,
            detail = detail,
            duration = duration,
            introduce = introduce,
            musicType = musicType,
            preview = preview,
            remark = remark,
            symbol = symbol,
            url = url,
            status = status,
            collect = collect,
            unlockLevel = unlockLevel,
            adLockFlag = adLockFlag,
            musicList = musicList,
            sort = sort
        )
    }

    /**
     * Gives the adapter a readable name when it is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(ResourceInfoDTO)"
}
