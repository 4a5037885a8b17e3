/*
 * Property-less singleton that kotlinx.serialization can encode as a type.
 */
package com.cs.bd.bdMediation.feature.sleep.alarm

import kotlinx.serialization.Serializable

@Serializable
data object ReminderRoute
