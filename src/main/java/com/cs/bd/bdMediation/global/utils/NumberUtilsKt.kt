/*
 * Appends an English ordinal suffix to an Int, ignoring the sign when choosing it: 112 gives
 * 112th, 22 gives 22nd and -1 gives -1st.
 */
@file:JvmName("NumberUtilsKt")

package com.cs.bd.bdMediation.global.utils

import kotlin.math.abs

fun Int.ordinal(): String {
    val num = abs(this)
    val suffix = when {
        num % 100 in 11..13 -> "th"
        num % 10 == 1 -> "st"
        num % 10 == 2 -> "nd"
        num % 10 == 3 -> "rd"
        else -> "th"
    }
    return "$this$suffix"
}
