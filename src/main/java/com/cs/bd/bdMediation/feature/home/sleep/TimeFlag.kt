/*
 * The four parts of the day; TimeUtils.getTimeFlag supplies the current one.
 */
package com.cs.bd.bdMediation.feature.home.sleep

enum class TimeFlag {
    MORNING,
    AFTERNOON,
    EVENING,
    NIGHT
}
