/*
 * Serializable data holding a list of music IDs, one music ID and a tab ID.
 */
package com.cs.bd.bdMediation.feature.player

import kotlinx.serialization.Serializable

/**
 * Fields left out default to an empty list or -1.
 */
@Serializable
data class MusicPlayerRoute(
    val musicIdList: List<Long> = emptyList(),
    val musicId: Long = -1L,
    val tabId: Long = -1L
)
