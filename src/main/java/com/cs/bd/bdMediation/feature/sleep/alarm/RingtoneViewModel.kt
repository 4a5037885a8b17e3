/*
 * Holds the ringtone picker's state and actions. On creation it seeds selectedId from the alarm's
 * saved ringtone and installs a paged ringtone flow. Taps update the selection, play a preview and
 * may raise the mute dialog. onSave writes the selection to AlarmRepository and emits PopBack.
 * Until onSave, the selection lives only in state, so leaving by Cancel keeps the previously saved
 * ringtone.
 */
package com.cs.bd.bdMediation.feature.sleep.alarm

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.cs.bd.bdMediation.core.base.MviSEViewModel
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepository
import com.cs.bd.bdMediation.data.repository.sleep.AlarmRepository
import com.cs.bd.bdMediation.domain.home.paging.FetchCardDetailPagingSource
import com.cs.bd.bdMediation.domain.player.RingtonePlayerUseCase
import kotlinx.coroutines.flow.Flow

class RingtoneViewModel(
    private val audioInfoRepository: AudioInfoRepository,
    private val alarmRepository: AlarmRepository,
    private val ringtonePlayerUseCase: RingtonePlayerUseCase
) : MviSEViewModel<RingtonePageState, RingtoneEffect>(
    RingtonePageState(selectedId = alarmRepository.alarmState.value.ringtoneId)
) {
    companion object {
        private const val PAGE_SIZE = 10
        //闹铃scene tabId
        val tabId = 1316808887306948608L
    }

    /**
     * The getter builds a new Pager on every read, and it is read only once, in init. cachedIn
     * keeps loaded pages for the view model's lifetime so that both collectors on the page share
     * them.
     */
    private val ringtonePageFlow: Flow<PagingData<CardDetailDTO>>
        get() = Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                enablePlaceholders = false
            ),
            pagingSourceFactory = {
                FetchCardDetailPagingSource(
                    cardId = tabId,
                    musicType = 2,
                    audioInfoRepository = this.audioInfoRepository
                )
            }
        ).flow.cachedIn(viewModelScope)

    private val selectedId: Long
        get() = states.value.selectedId

    init {
        setState { it.copy(ringtones = ringtonePageFlow) }
    }

    fun dismissMuteDialog(confirm: Boolean = false) {
        setState { it.copy(showMuteDialog = false) }
        if (confirm) alarmRepository.updateVibration(true)
    }

    fun onClickRingtone(id: Long, index: Int) {
        setState { it.copy(selectedId = id) }
        // Only the first position triggers the dialog, and only while vibration is off. Confirming
        // the dialog turns vibration on, so later taps on that item do not show it again.
        if (index == 0 && !alarmRepository.alarmState.value.vibrationOn) {
            setState { it.copy(showMuteDialog = true) }
        }
        ringtonePlayerUseCase.play(id)

        Mediation104Statistic.post104(
            requestId = "c000_sleep_alarm",
            infoId = alarmSheetEntrance, oType = "2"
        )
    }

    fun onSave() {
        alarmRepository.updateRingtone(selectedId)
        sendEffect(RingtoneEffect.PopBack)
    }

    fun release() {
        ringtonePlayerUseCase.releaseRingtone()
    }
}
