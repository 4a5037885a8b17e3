/*
 * Reads and writes Ab1693Configs as a JSON object with five named fields, and one string adapter
 * serves all three string fields. Reading collects the values into locals and tracks with a
 * bitmask whether cfg_id appeared. That mask then picks the primary constructor or the synthetic
 * default-argument one. Writing emits all five fields in declaration order.
 */
package com.cs.bd.bdMediation.core.business.abTest.configs.ab1693

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Ab1693ConfigsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Ab1693Configs>() {

    @Volatile
    private var constructorRef: Constructor<Ab1693Configs>? = null

    /**
     * The order of names here fixes the indices that selectName returns, and the when branches in
     * fromJson depend on them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cfg_id",
        "advance_switch",
        "retain_switch",
        "cam_keyword",
        "sub_site_prd"
    )

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType,
            emptySet(),
            "cfg_id"
        )

    /**
     * The third argument only labels error messages, so reusing this adapter for retain_switch and
     * cam_keyword is harmless.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "advance_switch"
    )

    private val listOfSubSitePrdAdapter: JsonAdapter<List<SubSitePrd>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                SubSitePrd::class.java
            ),
            emptySet(),
            "sub_site_prd"
        )

    /**
     * Present but null values throw unexpectedNull right away. A missing required field throws
     * missingProperty only after the whole object has been consumed.
     */
    override fun fromJson(reader: JsonReader): Ab1693Configs {
        reader.beginObject()
        // This is a placeholder that is overwritten only if cfg_id appears. Otherwise the
        // constructor default applies through the mask.
        var cfg_id: Long = 0L
        // 每一位对应一个带默认值的参数，读到该字段后清零
        var mask0 = -1
        var advance_switch: String? = null
        var retain_switch: String? = null
        var cam_keyword: String? = null
        var sub_site_prd: List<SubSitePrd>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    cfg_id =
                        longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("cfg_id", "cfg_id", reader)
                    // This clears bit 0, the flag for cfg_id's default, so mask0 goes from -1 to
                    // -2.
                    mask0 = mask0 and 1.inv()
                }
                1 -> advance_switch =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "advance_switch",
                            "advance_switch",
                            reader
                        )
                2 -> retain_switch =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "retain_switch", "retain_switch", reader
                        )
                3 -> cam_keyword =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "cam_keyword", "cam_keyword", reader
                        )
                4 -> sub_site_prd =
                    listOfSubSitePrdAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "sub_site_prd",
                            "sub_site_prd",
                            reader
                        )
                -1 -> {
                    // Skipping both name and value leaves the reader at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 means bit 0 was cleared, so cfg_id was read. Since cfg_id is the only parameter with
        // a default, the primary constructor is enough.
        if (mask0 == -2) {
            // 所有带默认值的参数都已读到，直接调用构造方法
            return Ab1693Configs(
                cfg_id = cfg_id,
                advance_switch = advance_switch ?: throw Util.missingProperty(
                    "advance_switch", "advance_switch", reader
                ),
                retain_switch = retain_switch ?: throw Util.missingProperty(
                    "retain_switch", "retain_switch", reader
                ),
                cam_keyword = cam_keyword ?: throw Util.missingProperty(
                    "cam_keyword", "cam_keyword", reader
                ),
                sub_site_prd = sub_site_prd ?: throw Util.missingProperty(
                    "sub_site_prd",
                    "sub_site_prd",
                    reader
                ),
            )
        }
        // 有参数缺失，通过反射调用带默认值的合成构造方法
        val localConstructor: Constructor<Ab1693Configs> = this.constructorRef
            ?: Ab1693Configs::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // mask0 is still -1 here, so bit 0 is set and the synthetic constructor substitutes the
        // default 0 for cfg_id. For example, JSON without cfg_id gives cfg_id = 0. The required
        // fields are checked before the call, and the final null fills the marker parameter.
        return localConstructor.newInstance(
            cfg_id,
            advance_switch ?: throw Util.missingProperty(
                "advance_switch", "advance_switch", reader
            ),
            retain_switch ?: throw Util.missingProperty(
                "retain_switch", "retain_switch", reader
            ),
            cam_keyword ?: throw Util.missingProperty(
                "cam_keyword", "cam_keyword", reader
            ),
            sub_site_prd ?: throw Util.missingProperty(
                "sub_site_prd",
                "sub_site_prd",
                reader
            ),
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: Ab1693Configs?) {
        if (value_ == null) {
            // Null is refused; wrap the adapter with nullSafe() to write null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written unconditionally, so the output has cfg_id even when it is 0.
        writer.beginObject()
        writer.name("cfg_id")
        longAdapter.toJson(writer, value_.cfg_id)
        writer.name("advance_switch")
        stringAdapter.toJson(writer, value_.advance_switch)
        writer.name("retain_switch")
        stringAdapter.toJson(writer, value_.retain_switch)
        writer.name("cam_keyword")
        stringAdapter.toJson(writer, value_.cam_keyword)
        writer.name("sub_site_prd")
        listOfSubSitePrdAdapter.toJson(writer, value_.sub_site_prd)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Ab1693Configs)"
}
