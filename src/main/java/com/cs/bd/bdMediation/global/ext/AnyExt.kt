/*
 * Converts between JSON strings and objects with the shared Moshi instance, taking each type from
 * an anonymous TypeToken subclass; on failure it prints a stack trace and returns null or an empty
 * string.
 */
package com.cs.bd.bdMediation.global.ext

import com.cs.bd.bdMediation.global.utils.moshi.MoshiUtils

inline fun <reified T> String.fromJson(): T? {
    return runCatching {
        val type = object : MoshiUtils.TypeToken<T>() {}.type
        MoshiUtils.moshiBuild.adapter<T>(type).fromJson(this)
    }.onFailure {
        it.printStackTrace()
    }.getOrNull()
}


fun Any.toJson(): String {
    return runCatching {
        val type = object : MoshiUtils.TypeToken<Any>() {}.type
        MoshiUtils.moshiBuild.adapter<Any>(type).toJson(this)
    }.onFailure {
        it.printStackTrace()
    }.getOrNull().orEmpty()
}
