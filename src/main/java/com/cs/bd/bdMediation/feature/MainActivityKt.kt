/*
 * Holds the id of the alarm notification channel that MainActivity registers.
 */
package com.cs.bd.bdMediation.feature

const val ALARM_CHANNEL_ID = "Alarm"
