/*
 * Wraps an optional card detail as playback state; it defaults to null.
 */
package com.cs.bd.bdMediation.data.model.ringtone

import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO

data class RingtonePlayState(val playDetails: CardDetailDTO? = null)
