/*
 * Immutable value holder for three key strings, compared by value as a data class.
 */
package com.cs.bd.bdMediation.core.network.internalServer.model

data class CommonServerConfig(
    val apiKey: String,
    val apiSecret: String,
    val desKey: String,
)
