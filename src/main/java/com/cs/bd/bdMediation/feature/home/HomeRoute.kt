/*
 * Holds a starting navigation index, zero unless given, in kotlinx-serializable form.
 */
package com.cs.bd.bdMediation.feature.home

import kotlinx.serialization.Serializable

@Serializable
data class HomeRoute(val initNavigationIndex: Int = 0)
