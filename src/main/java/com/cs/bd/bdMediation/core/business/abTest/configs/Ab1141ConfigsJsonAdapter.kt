/*
 * Converts Ab1141Configs to and from a flat JSON object with Moshi. fromJson matches each name to
 * an index in options and reads known values through one shared String adapter. It skips unknown
 * keys and records in mask0 which fields appeared. Then it builds the object with the plain
 * constructor when all ten are present, or with the reflective defaults constructor otherwise.
 * toJson writes all ten fields in a fixed order.
 */
package com.cs.bd.bdMediation.core.business.abTest.configs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Ab1141ConfigsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Ab1141Configs>() {
    /**
     * The order here fixes the index selectName returns, from 0 for home_id to 9 for front_unlock.
     * The when branches in fromJson and their mask bits depend on this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("home_id", "recommend_id", "guid_id", "topcard_id", "meditation_id",
            "music_id", "soundscape_id", "sleepstory_id", "sleep_help", "front_unlock")

    /**
     * One String adapter is shared by all ten fields. A null it returns is rejected in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "home_id")

    /**
     * Caches the defaults constructor after the first partial parse. Concurrent first calls may
     * each look it up, and each stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Ab1141Configs>? = null

    override fun fromJson(reader: JsonReader): Ab1141Configs {
        var home_id: String? = null
        var recommend_id: String? = null
        var guid_id: String? = null
        var topcard_id: String? = null
        var meditation_id: String? = null
        var music_id: String? = null
        var soundscape_id: String? = null
        var sleepstory_id: String? = null
        var sleep_help: String? = null
        var front_unlock: String? = null
        // Each cleared bit marks a property read from the JSON; set bits use the default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means the name is not in options. Both its name and its value are skipped, so
            // extra keys don't fail the parse.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws the exception built by Util.unexpectedNull
                    // rather than falling back to the empty default. The other nine branches do
                    // the same.
                    home_id =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("home_id", "home_id",
                            reader)
                    // Branch n clears bit 1 shl n. So once all ten keys are read, exactly the low
                    // ten bits are clear; a repeated key clears the same bit again and its later
                    // value wins.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    recommend_id =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recommend_id",
                            "recommend_id", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    guid_id =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("guid_id", "guid_id",
                            reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    topcard_id =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topcard_id",
                            "topcard_id", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    meditation_id =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("meditation_id",
                            "meditation_id", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    music_id =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("music_id",
                            "music_id", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    soundscape_id =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("soundscape_id",
                            "soundscape_id", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    sleepstory_id =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sleepstory_id",
                            "sleepstory_id", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    sleep_help =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sleep_help",
                            "sleep_help", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    front_unlock =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("front_unlock",
                            "front_unlock", reader)
                    mask0 = mask0 and 0x200.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffc00 has exactly the low ten bits clear, so every field was read and the casts
        // cannot fail. Example: if only music_id is missing, bit 0x20 stays set, mask0 is
        // 0xfffffc20, and the else branch runs.
        if (mask0 == 0xfffffc00.toInt()) {
            return Ab1141Configs(home_id as String,
                recommend_id as String,
                guid_id as String,
                topcard_id as String,
                meditation_id as String,
                music_id as String,
                soundscape_id as String,
                sleepstory_id as String,
                sleep_help as String,
                front_unlock as String)
        } else {
            // Looks up Kotlin's synthetic defaults constructor: ten String values, then an Int
            // bitmask, then the marker type. A set bit tells it to use the declared default for
            // that parameter.
            val localConstructor: Constructor<Ab1141Configs> = this.constructorRef
                ?: Ab1141Configs::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // Fields still null here have their mask bit set, so the constructor replaces them
            // with "". The trailing null fills the marker parameter.
            return localConstructor.newInstance(home_id,
                recommend_id,
                guid_id,
                topcard_id,
                meditation_id,
                music_id,
                soundscape_id,
                sleepstory_id,
                sleep_help,
                front_unlock,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Ab1141Configs?) {
        if (value_ == null) {
            // A null top-level value is refused rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every field is written, empty strings included, in the same order as options.
        writer.name("home_id")
        stringAdapter.toJson(writer, value_.home_id)
        writer.name("recommend_id")
        stringAdapter.toJson(writer, value_.recommend_id)
        writer.name("guid_id")
        stringAdapter.toJson(writer, value_.guid_id)
        writer.name("topcard_id")
        stringAdapter.toJson(writer, value_.topcard_id)
        writer.name("meditation_id")
        stringAdapter.toJson(writer, value_.meditation_id)
        writer.name("music_id")
        stringAdapter.toJson(writer, value_.music_id)
        writer.name("soundscape_id")
        stringAdapter.toJson(writer, value_.soundscape_id)
        writer.name("sleepstory_id")
        stringAdapter.toJson(writer, value_.sleepstory_id)
        writer.name("sleep_help")
        stringAdapter.toJson(writer, value_.sleep_help)
        writer.name("front_unlock")
        stringAdapter.toJson(writer, value_.front_unlock)
        writer.endObject()
    }

    /**
     * The capacity 35 matches the length of the fixed text built here.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(")
        append("Ab1141Configs")
        append(')')
    }
}
