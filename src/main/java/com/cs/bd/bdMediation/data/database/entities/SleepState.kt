/*
 * Sleep stage kinds; fromValue matches exact, case-sensitive names, so unknown strings such as
 * "light_sleep" become AWAKE.
 */
package com.cs.bd.bdMediation.data.database.entities

enum class SleepState {
    LIGHT_SLEEP,
    DEEP_SLEEP,
    AWAKE;
    
    companion object {
        fun fromValue(value: String): SleepState {
            return entries.find { it.name == value } ?: AWAKE
        }
    }
}
