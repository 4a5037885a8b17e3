/*
 * Serializable navigation route that carries an integer alarm time, 0 when none is passed.
 */
package com.cs.bd.bdMediation.feature.sleep.monitor

import kotlinx.serialization.Serializable

@Serializable
data class SleepMonitorRoute(val alarmTime: Int = 0)
