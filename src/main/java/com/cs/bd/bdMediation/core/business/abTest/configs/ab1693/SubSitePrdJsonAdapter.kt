/*
 * Converts SubSitePrd objects to and from JSON objects with Moshi, mapping 18 snake_case keys to
 * constructor parameters and properties of the same names. fromJson walks the object once. It
 * matches each key against the options table, stores the value in a local and clears one mask bit
 * for each key that has a bit. After the object ends, the mask decides between calling the primary
 * constructor directly and calling the reflective defaults constructor, which is looked up once
 * and cached in constructorRef. toJson writes every property back in a fixed key order through the
 * same shared delegate adapters.
 */
package com.cs.bd.bdMediation.core.business.abTest.configs.ab1693

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Resolves its delegate adapters from the given Moshi when constructed; moshi itself is not kept
 * as a field.
 */
class SubSitePrdJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SubSitePrd>() {
    /**
     * The position of each name is the index selectName returns, and the when branches in fromJson
     * depend on it, so adding or reordering a key here must be matched there or values land in the
     * wrong local.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "sub_site",
            "sub_style",
            "sub_id1",
            "sub_id2",
            "sub_id3",
            "retain_style",
            "retain_id1",
            "retain_id2",
            "retain_id3",
            "remarks",
            "sub_close_delay",
            "sub_close_optacity",
            "sub_price_optacity",
            "retain_close_delay",
            "retain_close_optacity",
            "retain_price_optacity",
            "sub_s_w",
            "sub_first_show",
        )

    /**
     * A single String adapter serves all ten String-typed keys, not only sub_site.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "sub_site")

    /**
     * Primitive long adapter, used only for sub_style, the one Long property read without a
     * nullable type.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "sub_style")

    /**
     * Boxed Long adapter that accepts JSON null, shared by retain_style, sub_close_delay and
     * retain_close_delay.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "retain_style")

    /**
     * Boxed Float adapter that accepts JSON null, shared by the four opacity keys.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "sub_close_optacity")

    /**
     * Holds the reflective defaults constructor after the first fromJson call that needs it;
     * volatile makes a stored reference visible to other threads, and concurrent first calls at
     * worst look it up more than once.
     */
    @Volatile
    private var constructorRef: Constructor<SubSitePrd>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SubSitePrd)"

    /**
     * Keys may arrive in any order, and a repeated key overwrites the earlier value. sub_site and
     * sub_style are required and throw missingProperty when absent. A JSON null for any
     * non-nullable key throws unexpectedNull as soon as it is read.
     */
    override fun fromJson(reader: JsonReader): SubSitePrd {
        // Each bit is cleared once the matching property with a default value has been read.
        var mask = -1
        // After the loop, a null local means the key never appeared, except for the nullable keys,
        // where only the mask bit shows whether the key was present.
        var sub_site: String? = null
        var sub_style: Long? = null
        var sub_id1: String? = null
        var sub_id2: String? = null
        var sub_id3: String? = null
        var retain_style: Long? = null
        var retain_id1: String? = null
        var retain_id2: String? = null
        var retain_id3: String? = null
        var remarks: String? = null
        var sub_close_delay: Long? = null
        var sub_close_optacity: Float? = null
        var sub_price_optacity: Float? = null
        var retain_close_delay: Long? = null
        var retain_close_optacity: Float? = null
        var retain_price_optacity: Float? = null
        var sub_s_w: String? = null
        var sub_first_show: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value, including any nested object or array, must be
                    // consumed so the loop stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                // sub_site and sub_style clear no mask bit; their presence is checked after the
                // loop by testing the locals for null.
                0 ->
                    sub_site =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "sub_site",
                                "sub_site",
                                reader,
                            )

                1 ->
                    sub_style =
                        longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "sub_style",
                                "sub_style",
                                reader,
                            )

                2 -> {
                    sub_id1 =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "sub_id1",
                                "sub_id1",
                                reader,
                            )
                    // Each option index n clears bit n, from 0x4 for index 2 up to 0x20000 for
                    // index 17.
                    mask = mask and 0x4.inv()
                }

                3 -> {
                    sub_id2 =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "sub_id2",
                                "sub_id2",
                                reader,
                            )
                    mask = mask and 0x8.inv()
                }

                4 -> {
                    sub_id3 =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "sub_id3",
                                "sub_id3",
                                reader,
                            )
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    // A JSON null is accepted here and still clears the bit, so an explicit null
                    // is passed to the constructor as the value rather than being replaced by a
                    // default.
                    retain_style =
                        nullableLongAdapter
                            .fromJson(
                                reader,
                            )
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    retain_id1 =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "retain_id1",
                                "retain_id1",
                                reader,
                            )
                    mask = mask and 0x40.inv()
                }

                7 -> {
                    retain_id2 =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "retain_id2",
                                "retain_id2",
                                reader,
                            )
                    mask = mask and 0x80.inv()
                }

                8 -> {
                    retain_id3 =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "retain_id3",
                                "retain_id3",
                                reader,
                            )
                    mask = mask and 0x100.inv()
                }

                9 -> {
                    remarks =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "remarks",
                                "remarks",
                                reader,
                            )
                    mask = mask and 0x200.inv()
                }

                10 -> {
                    sub_close_delay =
                        nullableLongAdapter
                            .fromJson(
                                reader,
                            )
                    mask = mask and 0x400.inv()
                }

                11 -> {
                    sub_close_optacity =
                        nullableFloatAdapter
                            .fromJson(
                                reader,
                            )
                    mask = mask and 0x800.inv()
                }

                12 -> {
                    sub_price_optacity =
                        nullableFloatAdapter
                            .fromJson(
                                reader,
                            )
                    mask = mask and 0x1000.inv()
                }

                13 -> {
                    retain_close_delay =
                        nullableLongAdapter
                            .fromJson(
                                reader,
                            )
                    mask = mask and 0x2000.inv()
                }

                14 -> {
                    retain_close_optacity =
                        nullableFloatAdapter
                            .fromJson(
                                reader,
                            )
                    mask = mask and 0x4000.inv()
                }

                15 -> {
                    retain_price_optacity =
                        nullableFloatAdapter
                            .fromJson(
                                reader,
                            )
                    mask = mask and 0x8000.inv()
                }

                16 -> {
                    sub_s_w =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "sub_s_w",
                                "sub_s_w",
                                reader,
                            )
                    mask = mask and 0x10000.inv()
                }

                17 -> {
                    sub_first_show =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "sub_first_show",
                                "sub_first_show",
                                reader,
                            )
                    mask = mask and 0x20000.inv()
                }

                else -> {}
            }
        }
        reader.endObject()
        // All properties with default values were present: use the primary constructor.
        if (mask == 0xfffc0003.toInt()) {
            // Example: if every key is present, bits 2 through 17 are cleared from -1, leaving
            // bits 0, 1 and 18 to 31 set, which is 0xfffc0003. If only remarks is missing, bit 9
            // stays set, the mask is 0xfffc0203 and the reflective path runs instead. On this
            // path, every as String cast below succeeds because each cleared bit means its local
            // was given a non-null value.
            return SubSitePrd(
                sub_site =
                    sub_site
                        ?: throw Util.missingProperty(
                            "sub_site",
                            "sub_site",
                            reader,
                        ),
                sub_style = sub_style
                    ?: throw Util.missingProperty("sub_style", "sub_style", reader),
                sub_id1 = sub_id1 as String,
                sub_id2 = sub_id2 as String,
                sub_id3 = sub_id3 as String,
                retain_style = retain_style,
                retain_id1 = retain_id1 as String,
                retain_id2 = retain_id2 as String,
                retain_id3 = retain_id3 as String,
                remarks = remarks as String,
                sub_close_delay = sub_close_delay,
                sub_close_optacity = sub_close_optacity,
                sub_price_optacity = sub_price_optacity,
                retain_close_delay = retain_close_delay,
                retain_close_optacity = retain_close_optacity,
                retain_price_optacity = retain_price_optacity,
                sub_s_w = sub_s_w as String,
                sub_first_show = sub_first_show as String,
            )
        }
        // Otherwise let the synthetic defaults constructor fill in the missing properties.
        val localConstructor: Constructor<SubSitePrd> =
            this.constructorRef
                ?: SubSitePrd::class.java
                    .getDeclaredConstructor(
                        String::class.java,
                        Long::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Long::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Long::class.javaObjectType,
                        Float::class.javaObjectType,
                        Float::class.javaObjectType,
                        Long::class.javaObjectType,
                        Float::class.javaObjectType,
                        Float::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
        // Arguments must follow the order of the getDeclaredConstructor signature above. That is
        // the 18 values, then the mask, whose set bits tell the Kotlin defaults constructor which
        // parameters to replace with their defaults, then null for the marker parameter. A missing
        // String key arrives as null here and is ignored because its bit is still set. sub_style
        // is matched as a primitive long and the nullable properties as boxed types, so a changed
        // property type in SubSitePrd must be mirrored in both the signature and this argument
        // list.
        return localConstructor.newInstance(
            sub_site
                ?: throw Util.missingProperty(
                    "sub_site",
                    "sub_site",
                    reader,
                ),
            sub_style
                ?: throw Util.missingProperty("sub_style", "sub_style", reader),
            sub_id1,
            sub_id2,
            sub_id3,
            retain_style,
            retain_id1,
            retain_id2,
            retain_id3,
            remarks,
            sub_close_delay,
            sub_close_optacity,
            sub_price_optacity,
            retain_close_delay,
            retain_close_optacity,
            retain_price_optacity,
            sub_s_w,
            sub_first_show,
            mask,
            null,
        )
    }

    /**
     * Writes all 18 keys in the order of the options table, whichever of them were present when
     * the value was read.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: SubSitePrd?,
    ) {
        // A null value is rejected rather than written; wrapping this adapter with nullSafe makes
        // it emit JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sub_site")
        stringAdapter.toJson(writer, value_.sub_site)
        writer.name("sub_style")
        longAdapter.toJson(writer, value_.sub_style)
        writer.name("sub_id1")
        stringAdapter.toJson(writer, value_.sub_id1)
        writer.name("sub_id2")
        stringAdapter.toJson(writer, value_.sub_id2)
        writer.name("sub_id3")
        stringAdapter.toJson(writer, value_.sub_id3)
        writer.name("retain_style")
        // A null property is passed to the writer as JSON null; with Moshi's serializeNulls left
        // off, the writer then drops that key from the output.
        nullableLongAdapter.toJson(writer, value_.retain_style)
        writer.name("retain_id1")
        stringAdapter.toJson(writer, value_.retain_id1)
        writer.name("retain_id2")
        stringAdapter.toJson(writer, value_.retain_id2)
        writer.name("retain_id3")
        stringAdapter.toJson(writer, value_.retain_id3)
        writer.name("remarks")
        stringAdapter.toJson(writer, value_.remarks)
        writer.name("sub_close_delay")
        nullableLongAdapter.toJson(writer, value_.sub_close_delay)
        writer.name("sub_close_optacity")
        nullableFloatAdapter.toJson(writer, value_.sub_close_optacity)
        writer.name("sub_price_optacity")
        nullableFloatAdapter.toJson(writer, value_.sub_price_optacity)
        writer.name("retain_close_delay")
        nullableLongAdapter.toJson(writer, value_.retain_close_delay)
        writer.name("retain_close_optacity")
        nullableFloatAdapter.toJson(writer, value_.retain_close_optacity)
        writer.name("retain_price_optacity")
        nullableFloatAdapter.toJson(writer, value_.retain_price_optacity)
        writer.name("sub_s_w")
        stringAdapter.toJson(writer, value_.sub_s_w)
        writer.name("sub_first_show")
        stringAdapter.toJson(writer, value_.sub_first_show)
        writer.endObject()
    }
}
