/*
 * Formatting helpers for floats without a fractional part and for length-capped strings.
 */
package com.cs.bd.bdMediation.global.ext

/***
 * 如果小数等于0，则去除小数只保留整数，否则返回原值
 */
fun Float.toStringExcludeZero(): String {
    return if (this % 1 == 0f) {
        toInt().toString()
    } else {
        toString()
    }
}

fun String.truncateString(maxLength: Int): String {
    return if (this.length > maxLength) {
        // The result can be up to maxLength + 3 characters; for example, "abcdef" with 4 gives
        // "abcd...".
        this.substring(0, maxLength) + "..."
    } else {
        this
    }
}
