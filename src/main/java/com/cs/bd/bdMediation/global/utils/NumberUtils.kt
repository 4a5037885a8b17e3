/*
 * Rounds a Double or Float to a fixed number of decimal places with half-up rounding; the Float
 * overload widens to Double first.
 */
package com.cs.bd.bdMediation.global.utils

import java.math.BigDecimal
import java.math.RoundingMode

object NumberUtils {

    fun formatDecimal(value: Double, decimalPlaces: Int): BigDecimal {
        return BigDecimal(value).setScale(decimalPlaces, RoundingMode.HALF_UP)
    }

    fun formatDecimal(value: Float, decimalPlaces: Int): BigDecimal = formatDecimal(value.toDouble(), decimalPlaces)
}
