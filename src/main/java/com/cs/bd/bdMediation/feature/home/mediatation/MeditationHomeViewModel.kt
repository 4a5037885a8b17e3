/*
 * Drives the meditation home screen by keeping a MeditationState seeded with the home tab list and
 * sending one-off MeditationEffect navigation events. At construction it starts mirroring the
 * shared play-info flow into the state's play fields, so the bottom player always reflects the
 * current playback. Card clicks check the card's ad lock and the purchase status, and may open a
 * subscription flow before the playlist is set and the player screen is opened. Bottom-player taps
 * post a statistic, then pause or resume, close or navigate according to the current playType.
 */
package com.cs.bd.bdMediation.feature.home.mediatation

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.cs.bd.bdMediation.core.base.MviSEViewModel
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeManager
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeRouteResult
import com.cs.bd.bdMediation.core.business.subscribe.route.SubscribeRoute
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepository
import com.cs.bd.bdMediation.domain.home.FetchHomeTabsUseCase
import com.cs.bd.bdMediation.domain.player.MusicPlayerUseCase
import com.cs.bd.bdMediation.domain.player.PlayInfoUsaCase
import com.cs.bd.bdMediation.domain.player.SetMusicPlaylistUseCase
import com.cs.bd.bdMediation.domain.whiteNoise.WNoisePauseOrStopUseCase
import kotlinx.coroutines.launch

/**
 * The tab list is fetched synchronously while the initial state is built, so it is in place before
 * any collection or click runs.
 */
class MeditationHomeViewModel(
    private val wNoisePauseOrStopUseCase: WNoisePauseOrStopUseCase,
    private val playInfoUsaCase: PlayInfoUsaCase,
    private val musicPlayerUseCase: MusicPlayerUseCase,
    private val setMusicPlaylistUseCase: SetMusicPlaylistUseCase,
    private val audioInfoRepository: AudioInfoRepository,
    fetchHomeTabsUseCase: FetchHomeTabsUseCase
) : MviSEViewModel<MeditationState, MeditationEffect>(
    MeditationState(fetchHomeTabsUseCase.getHomeTabList())
) {

    init {
        initPlayTypeJob()
    }

    private val bottomPlayerOpCode: String
        get() = if (playType == 1) {
            "white_bottomplayer_c000"
        } else {
            "nowhite_bottomplayer_c000"
        }

    private fun initPlayTypeJob() {
        viewModelScope.launch {
            launch {
                // Each emission overwrites all five play fields, so the optimistic toggle in
                // onClickPlay lasts only until the next emission arrives.
                playInfoUsaCase.playInfo.collect { playInfo ->
                    setState {
                        it.copy(
                            playType = playInfo.playType,
                            playState = playInfo.playState,
                            playProgress = playInfo.progress,
                            playTitle = playInfo.title,
                            playSubInfo = playInfo.subTitle
                        )
                    }
                }
            }
        }
    }

    fun onClickMusic(
        context: Context,
        musicId: Long,
        tabId: Long,
        musicList: List<CardDetailDTO>
    ) {
        viewModelScope.launch {
            val cardDetail = audioInfoRepository.getCardDetail(musicId)
            // A card that is missing or has adLockFlag of zero or less plays at once. A locked
            // card plays only if the user has already purchased or the subscription flow returns
            // Purchased. For example, with adLockFlag 1 and no purchase, cancelling the flow
            // leaves the screen unchanged.
            val launchSubscribe = if (cardDetail == null || cardDetail.adLockFlag <= 0) {
                true
            } else {
                if (SubscribeManager.isPurchased()) {
                    true
                } else {
                    SubscribeRoute.launchSubscribe(context, "8") is SubscribeRouteResult.Purchased
                }
            }
            if (launchSubscribe) {
                // The playlist is set in a child coroutine, so the player screen effect is sent
                // without waiting for it.
                launch {
                    setMusicPlaylistUseCase.invoke(
                        tabId = tabId,
                        musicIdList = musicList.map { it.correlateId },
                        startMusicId = musicId
                    )
                }
                sendEffect(
                    MeditationEffect.ToPlayerScreen(
                        musicList = musicList,
                        musicId = musicId,
                        tabId = tabId,
                    )
                )
            }
        }
    }

    fun onClickMusicBottomPlayer() {
        // White noise (playType 1) has no player screen to open from the bottom bar.
        if (states.value.playType == 1) {
            return
        }
        sendEffect(
            MeditationEffect.ToPlayerScreen(
                fromBottomPlayer = true,
            )
        )
    }

    fun onClickPlay() {
        val playState = states.value.playState
        // Taps are dropped while playState is 2. Otherwise 0 becomes 1 and any other value becomes
        // 0. With playType 0, only the state and the statistic change.
        if (playState == 2) {
            return
        }
        Mediation104Statistic.post104(bottomPlayerOpCode, element = "2")
        setState { it.copy(playState = if (it.playState == 0) 1 else 0) }
        when (playType) {
            1 -> {
                wNoisePauseOrStopUseCase.pauseOrResume()
            }

            2 -> {
                musicPlayerUseCase.onClickPlay()
            }
        }
    }

    fun onClickRegulation() {
        // The statistic is posted for every playType, but only white noise navigates.
        Mediation104Statistic.post104(bottomPlayerOpCode, element = "3")
        if (playType == 1) {
            sendEffect(MeditationEffect.ToWhiteNoisePlayer)
        }
    }

    fun onCloseBottomPlayer() {
        // Posting before the reset keeps the operation code tied to the type being closed, because
        // setting playType to 0 afterwards makes later codes use the non-white variant.
        Mediation104Statistic.post104(bottomPlayerOpCode, element = "1")
        wNoisePauseOrStopUseCase.removeAll()
        musicPlayerUseCase.release()
        setState { it.copy(playType = 0) }
    }

    // 1 is white noise, 2 is regular music
    private val playType: Int
        get() = states.value.playType
}
