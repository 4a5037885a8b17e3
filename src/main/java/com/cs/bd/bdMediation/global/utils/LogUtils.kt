package com.cs.bd.bdMediation.global.utils

import android.util.Log

/** App log: prints through android.util.Log while [isLoggable] is on. */
object LogUtils {

    @JvmStatic
    var isLoggable = true

    @JvmStatic
    fun d(tag: String, msg: String) {
        if (isLoggable) Log.d(tag, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        if (isLoggable) Log.i(tag, msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        if (isLoggable) Log.w(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        if (isLoggable) Log.e(tag, msg)
    }

    /** Prefix naming the category of a log line, empty when there is none. */
    @JvmStatic
    fun getTabCategory(category: String?): String =
        if (category.isNullOrEmpty()) "" else "[$category]"
}
