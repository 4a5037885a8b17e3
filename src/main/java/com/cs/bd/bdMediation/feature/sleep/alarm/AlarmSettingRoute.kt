/*
 * A stateless singleton that kotlinx.serialization can encode and decode, with a readable toString
 * from being a data object.
 */
package com.cs.bd.bdMediation.feature.sleep.alarm

import kotlinx.serialization.Serializable

@Serializable
data object AlarmSettingRoute
