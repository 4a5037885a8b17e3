/*
 * Contract for playing a ringtone by card id, exposing its playback state as a StateFlow.
 */
package com.cs.bd.bdMediation.data.repository.ringtone

import com.cs.bd.bdMediation.data.model.ringtone.RingtonePlayState

import kotlinx.coroutines.flow.StateFlow

interface RingtoneRepository {
    val playState: StateFlow<RingtonePlayState>
    fun play(id: Long, repeat: Boolean)
    fun release()
}
