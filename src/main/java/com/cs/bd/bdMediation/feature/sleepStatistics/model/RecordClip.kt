/*
 * Holds one recorded clip: an id, a file path, its length and an event category, each with a
 * default.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.model

import com.cs.bd.bdMediation.data.database.entities.EventCategory
import java.time.Duration

data class RecordClip(
    val id: Long = -1L,
    val path: String = "",
    val duration: Duration = Duration.ZERO,
    val type: EventCategory = EventCategory.MYTH_EVENT
)
