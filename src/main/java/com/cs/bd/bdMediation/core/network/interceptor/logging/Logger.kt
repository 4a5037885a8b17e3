/*
 * Defines the logging sink for the interceptor, with defaults for every parameter.
 */
package com.cs.bd.bdMediation.core.network.interceptor.logging

import android.util.Log

import okhttp3.internal.platform.Platform

/**
 * Logger
 */
interface Logger {
    fun log(level: Int = Log.INFO, tag: String? = null, msg: String? = null)

    companion object {
        /** A [Logger] defaults output appropriate for the current platform.  */
        val DEFAULT: Logger = object : Logger {
            override fun log(level: Int, tag: String?, msg: String?) {
                // The tag is ignored, and a null msg prints as the text null.
                Platform.get().log(msg.toString(), level, null)
            }
        }
    }
}
