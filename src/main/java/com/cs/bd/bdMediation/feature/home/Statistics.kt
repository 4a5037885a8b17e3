/*
 * Declares a serializable singleton with no fields and no data to carry.
 */
package com.cs.bd.bdMediation.feature.home

import kotlinx.serialization.Serializable

@Serializable
object Statistics
