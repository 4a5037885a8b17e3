/*
 * Serializable route carrying a page URL and its title.
 */
package com.cs.bd.bdMediation.feature.route

import kotlinx.serialization.Serializable

@Serializable
data class WebRoute(
    val url: String,
    val title: String
)
