/*
 * Writes log lines through java.util.logging, optionally alternating the tag prefix on each call
 * so that consecutive tags differ. Creating an instance always throws, so only the companion is
 * used, and index is state shared by all callers.
 */
package com.cs.bd.bdMediation.core.network.interceptor.logging

import android.util.Log

/**
 * 交替前缀的log
 */
open class I {
    init {
        throw UnsupportedOperationException()
    }

    companion object {

        private val prefix: Array<String>
        private var index = 0

        init {
            prefix = arrayOf(". ", " .")
            index = 0
        }

        private fun getFinalTag(tag: String, isLogHackEnable: Boolean): String {
            return if (isLogHackEnable) {
                // The xor flips index between 0 and 1. Starting from 0, the tag Net gives " .Net"
                // and then ". Net".
                index = index xor 1
                index.let { prefix[it] } + tag
            } else {
                tag
            }
        }

        fun log(type: Int, tag: String, msg: String?, isLogHackEnable: Boolean) {
            val tag1 = getFinalTag(tag, isLogHackEnable)
            val logger: java.util.logging.Logger
            logger = if (isLogHackEnable) {
                java.util.logging.Logger.getLogger(tag1)
            } else {
                java.util.logging.Logger.getLogger(tag)
            }
            // Only Log.INFO maps to INFO; every other type logs as WARNING.
            if (type == Log.INFO) {
                logger.log(java.util.logging.Level.INFO, msg)
            } else {
                logger.log(java.util.logging.Level.WARNING, msg)
            }
        }
    }
}
