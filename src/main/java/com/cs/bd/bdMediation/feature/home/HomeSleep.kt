/*
 * A serializable singleton with no properties, so it always serializes the same way.
 */
package com.cs.bd.bdMediation.feature.home

import kotlinx.serialization.Serializable

@Serializable
object HomeSleep
