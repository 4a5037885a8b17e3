/*
 * Checks English ordinal suffixes, including the exceptions for 11 to 13, and the half-up rounding
 * and zero-dropping used for discount labels.
 */
package com.cs.bd.bdMediation.global.utils

import com.cs.bd.bdMediation.global.ext.toStringExcludeZero
import org.junit.Assert.assertEquals
import org.junit.Test

class NumberFormattingTest {

    @Test
    fun ordinalsTakeTheEnglishSuffixes() {
        // 11, 12, 13 and 112 take "th" although they end in 1, 2 or 3, while 21 and 22 follow
        // their last digit.
        assertEquals(
            listOf("1st", "2nd", "3rd", "4th", "11th", "12th", "13th", "21st", "22nd", "112th"),
            listOf(1, 2, 3, 4, 11, 12, 13, 21, 22, 112).map { it.ordinal() }
        )
    }

    @Test
    fun discountsRoundHalfUpAndDropAZeroFraction() {
        // PriceInfoUtils: price ratio * 10 to one place, e.g. 7.25 -> 7.3; 100 - ratio * 100 to none.
        assertEquals("7.3", NumberUtils.formatDecimal(7.25f, 1).toString())
        // 100 - 0.5 * 100 is 50.0, and with no fraction digits it prints as 50.
        assertEquals("50", NumberUtils.formatDecimal(100 - 0.5f * 100, 0).toString())
        // A zero fraction is dropped, while a non-zero one is kept.
        assertEquals("3", 3.0f.toStringExcludeZero())
        assertEquals("3.5", 3.5f.toStringExcludeZero())
    }
}
