/*
 * Immutable snapshot of an alarm's settings.
 */
package com.cs.bd.bdMediation.data.model.alarm

data class AlarmState(
    val on: Boolean,
    val hour: Int,
    val minute: Int,
    val reminderMinute: Int,
    val ringtoneId: Long,
    val vibrationOn: Boolean,
    val wentOff: Boolean
) {

    /**
     * Pads each part to two digits: hour 7, minute 5 gives "07:05".
     */
    val timeStr: String get() = "${hour.toString().padStart(2, '0')}:${minute.toString().padStart(2, '0')}"
}
