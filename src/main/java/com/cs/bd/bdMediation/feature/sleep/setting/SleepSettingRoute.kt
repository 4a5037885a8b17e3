/*
 * Stateless singleton marked serializable, so its encoded form holds no fields.
 */
package com.cs.bd.bdMediation.feature.sleep.setting

import kotlinx.serialization.Serializable

@Serializable
object SleepSettingRoute
