/*
 * Wraps MMKV's default instance, fetched anew on every access through mmkv. put chooses the encode
 * overload by the value's runtime type, and each getter decodes with a fallback default.
 */
package com.cs.bd.bdMediation.global.utils

import android.content.Context
import com.tencent.mmkv.MMKV

/** Key-value store of the app, kept in MMKV's default instance. [init] must run first. */
object StoreUtils {

    val mmkv: MMKV
        get() = MMKV.defaultMMKV()

    @JvmStatic
    fun init(context: Context) {
        MMKV.initialize(context)
    }

    @JvmStatic
    fun put(key: String, value: Any?) {
        // Types not listed are stored as their toString, so they can only be read back through
        // getString.
        when (value) {
            // Null deletes the key, so the getters then return their defaults.
            null -> mmkv.removeValueForKey(key)
            is String -> mmkv.encode(key, value)
            is Boolean -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            is Double -> mmkv.encode(key, value)
            else -> mmkv.encode(key, value.toString())
        }
    }

    /**
     * decodeString can return null, hence the second fallback.
     */
    @JvmStatic
    fun getString(key: String, default: String = ""): String = mmkv.decodeString(key, default) ?: default

    @JvmStatic
    fun getBoolean(key: String, default: Boolean = false): Boolean = mmkv.decodeBool(key, default)

    @JvmStatic
    fun getInt(key: String, default: Int = 0): Int = mmkv.decodeInt(key, default)

    @JvmStatic
    fun getLong(key: String, default: Long = 0L): Long = mmkv.decodeLong(key, default)

    @JvmStatic
    fun removeKey(key: String) {
        mmkv.removeValueForKey(key)
    }
}
