/*
 * Bundles recording playback status, progress and current clip id with release and play callbacks;
 * the defaults describe an idle state with id -1.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.day.chart

import com.cs.bd.bdMediation.feature.sleepStatistics.model.RecordClip

data class RecordingPlayingState(
    val recordingPlaying: Boolean = false,
    val recordPlayProgress: Float = 0F,
    val currentPlayingRecordId: Long = -1L,
    val releasePlay: () -> Unit = {},
    val onClickPlay: (RecordClip) -> Unit = {}
)
