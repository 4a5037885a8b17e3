/*
 * Durations in milliseconds, each built from the previous one, so a minute is 60,000 and an hour
 * is 3,600,000.
 */
package com.cs.bd.bdMediation.global.constants

object DateConstants {
    const val A_SECOND = 1000L
    const val A_MIN = A_SECOND * 60
    const val AN_HOUR = A_MIN * 60
    const val FOUR_HOUR = AN_HOUR * 4
    const val EIGHT_HOUR = AN_HOUR * 8
    /**
     * 24 hours, which is 86,400,000 milliseconds.
     */
    const val A_DAY = AN_HOUR * 24
}
