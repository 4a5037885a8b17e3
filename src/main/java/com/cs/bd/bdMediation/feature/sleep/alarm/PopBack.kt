/*
 * A stateless singleton case of SleepAlarmContract; every use shares one instance, so equality and
 * when-branches match it directly.
 */
package com.cs.bd.bdMediation.feature.sleep.alarm

data object PopBack : SleepAlarmContract
