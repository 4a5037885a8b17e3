/*
 * Converts PHead values to and from JSON objects with twelve keys, using Moshi's streaming reader
 * and writer. Writing emits every key in one fixed order through two shared child adapters, one
 * for String and one for Int. Reading matches each key against a precomputed name table, keeps
 * values in nullable locals and ignores unknown keys. It builds a PHead only once every key has
 * been seen with a non-null value; a JSON null or a missing key ends in an exception from Moshi's
 * Util helpers instead.
 */
package com.cs.bd.bdMediation.core.business.subscribe.network.payload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PHeadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PHead>() {
    /**
     * selectName returns a key's position in this list, so this order must match the when branches
     * in fromJson: 0 is pkgname, 5 is hasmarket, 11 is vname. Reordering one without the other
     * would store values in the wrong variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pkgname", "country", "gomoid",
            "sid", "aid", "hasmarket", "lang", "resolution", "sbuy", "platform", "vcode", "vname")

    /**
     * This one String adapter serves all nine String properties; the pkgname argument only names
     * the property Moshi reports if the lookup fails.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "pkgname")

    /**
     * Likewise shared by the three Int properties hasmarket, sbuy and vcode.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "hasmarket")

    override fun toJson(writer: JsonWriter, value_: PHead?) {
        // A null PHead cannot be written as an object, so callers must wrap the adapter with
        // nullSafe() to emit a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All twelve keys are written in this fixed order, whatever order they were read in.
        writer.beginObject()
        writer.name("pkgname")
        stringAdapter.toJson(writer, value_.pkgname)
        writer.name("country")
        stringAdapter.toJson(writer, value_.country)
        writer.name("gomoid")
        stringAdapter.toJson(writer, value_.gomoid)
        writer.name("sid")
        stringAdapter.toJson(writer, value_.sid)
        writer.name("aid")
        stringAdapter.toJson(writer, value_.aid)
        writer.name("hasmarket")
        intAdapter.toJson(writer, value_.hasmarket)
        writer.name("lang")
        stringAdapter.toJson(writer, value_.lang)
        writer.name("resolution")
        stringAdapter.toJson(writer, value_.resolution)
        writer.name("sbuy")
        intAdapter.toJson(writer, value_.sbuy)
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("vcode")
        intAdapter.toJson(writer, value_.vcode)
        writer.name("vname")
        stringAdapter.toJson(writer, value_.vname)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): PHead {
        // Each local stays null until its key is read, so null means not seen yet; a repeated key
        // overwrites the earlier value.
        var pkgname: String? = null
        var country: String? = null
        var gomoid: String? = null
        var sid: String? = null
        var aid: String? = null
        var hasmarket: Int? = null
        var lang: String? = null
        var resolution: String? = null
        var sbuy: Int? = null
        var platform: String? = null
        var vcode: Int? = null
        var vname: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The index comes from options, or is -1 for a key not in the table.
            when (reader.selectName(options)) {
                0 -> {
                    pkgname = stringAdapter.fromJson(reader)
                    // A key present with a JSON null fails at once, with the property and JSON key
                    // named the same.
                    if (pkgname == null) {
                        throw Util.unexpectedNull("pkgname", "pkgname", reader)
                    }
                }

                1 -> {
                    country = stringAdapter.fromJson(reader)
                    if (country == null) {
                        throw Util.unexpectedNull("country", "country", reader)
                    }
                }

                2 -> {
                    gomoid = stringAdapter.fromJson(reader)
                    if (gomoid == null) {
                        throw Util.unexpectedNull("gomoid", "gomoid", reader)
                    }
                }

                3 -> {
                    sid = stringAdapter.fromJson(reader)
                    if (sid == null) {
                        throw Util.unexpectedNull("sid", "sid", reader)
                    }
                }

                4 -> {
                    aid = stringAdapter.fromJson(reader)
                    if (aid == null) {
                        throw Util.unexpectedNull("aid", "aid", reader)
                    }
                }

                5 -> {
                    hasmarket = intAdapter.fromJson(reader)
                    if (hasmarket == null) {
                        throw Util.unexpectedNull("hasmarket", "hasmarket", reader)
                    }
                }

                6 -> {
                    lang = stringAdapter.fromJson(reader)
                    if (lang == null) {
                        throw Util.unexpectedNull("lang", "lang", reader)
                    }
                }

                7 -> {
                    resolution = stringAdapter.fromJson(reader)
                    if (resolution == null) {
                        throw Util.unexpectedNull("resolution", "resolution", reader)
                    }
                }

                8 -> {
                    sbuy = intAdapter.fromJson(reader)
                    if (sbuy == null) {
                        throw Util.unexpectedNull("sbuy", "sbuy", reader)
                    }
                }

                9 -> {
                    platform = stringAdapter.fromJson(reader)
                    if (platform == null) {
                        throw Util.unexpectedNull("platform", "platform", reader)
                    }
                }

                10 -> {
                    vcode = intAdapter.fromJson(reader)
                    if (vcode == null) {
                        throw Util.unexpectedNull("vcode", "vcode", reader)
                    }
                }

                11 -> {
                    vname = stringAdapter.fromJson(reader)
                    if (vname == null) {
                        throw Util.unexpectedNull("vname", "vname", reader)
                    }
                }

                -1 -> {
                    // selectName does not consume an unmatched name, so skipName must run before
                    // skipValue discards the value, e.g. {"x":[1,2]} is passed over whole.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in declaration order, so the first absent key is reported: input holding only
        // pkgname fails naming country.
        if (pkgname == null) {
            throw Util.missingProperty("pkgname", "pkgname", reader)
        }
        if (country == null) {
            throw Util.missingProperty("country", "country", reader)
        }
        if (gomoid == null) {
            throw Util.missingProperty("gomoid", "gomoid", reader)
        }
        if (sid == null) {
            throw Util.missingProperty("sid", "sid", reader)
        }
        if (aid == null) {
            throw Util.missingProperty("aid", "aid", reader)
        }
        if (hasmarket == null) {
            throw Util.missingProperty("hasmarket", "hasmarket", reader)
        }
        if (lang == null) {
            throw Util.missingProperty("lang", "lang", reader)
        }
        if (resolution == null) {
            throw Util.missingProperty("resolution", "resolution", reader)
        }
        if (sbuy == null) {
            throw Util.missingProperty("sbuy", "sbuy", reader)
        }
        if (platform == null) {
            throw Util.missingProperty("platform", "platform", reader)
        }
        if (vcode == null) {
            throw Util.missingProperty("vcode", "vcode", reader)
        }
        if (vname == null) {
            throw Util.missingProperty("vname", "vname", reader)
        }
        // The checks above smart-cast every local to non-null, so the constructor receives no
        // nulls.
        return PHead(
            pkgname,
            country,
            gomoid,
            sid,
            aid,
            hasmarket,
            lang,
            resolution,
            sbuy,
            platform,
            vcode,
            vname
        )
    }

    /**
     * 27 is the exact length: 21 characters for GeneratedJsonAdapter( plus 5 for PHead plus 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("PHead").append(')')
    }
}
