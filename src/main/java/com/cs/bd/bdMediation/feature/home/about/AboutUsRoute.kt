/*
 * Declares a serializable data object with no fields, used as a key.
 */
package com.cs.bd.bdMediation.feature.home.about

import kotlinx.serialization.Serializable

@Serializable
data object AboutUsRoute
