/*
 * Immutable state for the ringtone page: the paged ringtone list, the chosen ringtone id (-1 by
 * default) and whether the mute dialog is shown.
 */
package com.cs.bd.bdMediation.feature.sleep.alarm

import com.cs.bd.bdMediation.core.base.UiState
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import androidx.paging.PagingData

data class RingtonePageState(
    val ringtones: Flow<PagingData<CardDetailDTO>> = emptyFlow(),
    val selectedId: Long = -1L,
    val showMuteDialog: Boolean = false
) : UiState
