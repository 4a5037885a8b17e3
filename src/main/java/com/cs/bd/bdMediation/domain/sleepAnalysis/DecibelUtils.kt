package com.cs.bd.bdMediation.domain.sleepAnalysis

import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.sqrt

object DecibelUtils {

    /**
     * Decibels of the first [read] float samples (range -1..1) on the 16-bit scale the recorders
     * use: full scale gives about 90.3 dB; silence gives -Infinity.
     */
    fun calculateDb(buffer: FloatArray, read: Int): Double {
        var sum = 0.0
        for (i in 0 until read) {
            val sample = buffer[i] * Short.MAX_VALUE
            sum += sample * sample
        }
        return 20 * log10(sqrt(sum / read))
    }

    /**
     * Mean absolute change between consecutive decibel values, rounded down; 0 for fewer than two.
     */
    fun calculateAverageFluctuation(decibels: List<Int>): Int {
        if (decibels.size < 2) return 0
        return decibels.zipWithNext { a, b -> abs(b - a) }.average().toInt()
    }
}
