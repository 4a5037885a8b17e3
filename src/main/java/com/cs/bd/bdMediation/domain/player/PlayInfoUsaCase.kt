/*
 * Merges the white-noise player and the music player into one PlayInfo state that callers observe
 * through playInfo. At construction it starts collectors for both sources. Whichever source
 * becomes active releases the other player and writes its own fields. playType records which
 * source owns the state: 0 for none, 1 for white noise, 2 for music. Separate collectors for the
 * white-noise pause state and album loading rewrite only playState.
 */
package com.cs.bd.bdMediation.domain.player

import com.cs.bd.bdMediation.data.model.whiteNoise.WNoiseCollection
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepository
import com.cs.bd.bdMediation.data.repository.whiteNoise.WhiteNoiseRepository
import com.cs.bd.bdMediation.domain.whiteNoise.WNoiseAlbumUseCase
import com.cs.bd.bdMediation.domain.whiteNoise.WNoisePauseOrStopUseCase
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PlayInfoUsaCase(
    private val whiteNoiseRepository: WhiteNoiseRepository,
    private val whiteNoisePauseOrStopUseCase: WNoisePauseOrStopUseCase,
    private val musicPlayerUseCase: MusicPlayerUseCase,
    private val getMusicPlayerStateUseCase: GetMusicPlayerStateUseCase,
    private val audioInfoRepository: AudioInfoRepository,
    wNoiseAlbumUseCase: WNoiseAlbumUseCase,
    wNoisePauseOrStopUseCase: WNoisePauseOrStopUseCase
) {
    /**
     * Every write goes through update, which applies each copy atomically, so the concurrent
     * collectors below each change only their own fields.
     */
    private val _playInfo = MutableStateFlow(PlayInfo())
    val playInfo = _playInfo.asStateFlow()
    init {
        // MainScope() creates a new scope that this class never cancels.
        MainScope().launch {
            launch {
                whiteNoiseRepository.getPlayingAudiosFlow().collect {
                    // A non-empty list of playing items is the only signal that white noise is
                    // active.
                    val isPlaying = it.audioResItems.isNotEmpty()
                    if (isPlaying){
                        // This must run before the state update, because releaseOtherPlayer
                        // compares against the old playType and would skip the release once
                        // playType is already 1.
                        releaseOtherPlayer(1)
                        updateWhiteNoisePlayerState(it)
                    } else if (playType == 1){
                        updateNone()
                    }
                }
            }

            launch {
                getMusicPlayerStateUseCase().collect { playerState ->
                    val isActive = playerState.active
                    if (isActive){
                        releaseOtherPlayer(2)
                        updateMusicPlayerState(playerState)
                    } else if (playType == 2){
                        updateNone()
                    }
                }
            }

            // Maps the boolean to 0 when playing and 1 when paused or stopped.
            wNoisePauseOrStopUseCase.playState.onEach { isPlaying ->
                _playInfo.update { it.copy(playState = if (isPlaying) 0 else 1) }
            }.launchIn(this)


            wNoiseAlbumUseCase.loading.onEach { isLoading ->
                _playInfo.update { it.copy(playState = if (isLoading) 2 else if (wNoisePauseOrStopUseCase.playState.value) 0 else 1) }
            }.launchIn(this)

        }
    }

    // 1 = white noise, 2 = music player
    private val playType get() = playInfo.value.playType

    fun releaseSoundScene(){
        musicPlayerUseCase.release()
        whiteNoisePauseOrStopUseCase.removeAll()
    }

    private fun releaseOtherPlayer(newPlayType:Int){
        // Repeated emissions from the source already shown return here, so the other player is
        // released only on a switch.
        if (newPlayType == playInfo.value.playType) return
        when (newPlayType) {
            2 -> {
                whiteNoisePauseOrStopUseCase.removeAll()
            }

            1 -> {
                musicPlayerUseCase.release()
            }
        }
    }

    private fun updateMusicPlayerState(playerState: MusicPlayerState){
        _playInfo.update {
            val playState = playerState.playState
            // Without a media item the title falls back to "", and a missing or non-numeric
            // mediaId becomes -1L before the card lookup.
            val name = playerState.currentMediaItem?.mediaMetadata?.title?.toString() ?: ""
            // The two values are joined with a slash, for example 65 and 180 give "65/180".
            val text = "${playerState.currentPlayingTime}/${playerState.currentDuration}"
            val id = playerState.currentMediaItem?.mediaId?.toLongOrNull() ?:-1L
            val background = audioInfoRepository.getCardDetail(id)?.background
            it.copy(playType = 2, playState = playState, title = name, subTitle = text, backgroundUrl = background, progress = playerState.currentPlayingProgress)
        }
    }

    private fun updateNone(){
        // backgroundUrl and progress keep their last values; only the type, state and texts reset.
        _playInfo.update { it.copy(playType = 0, playState = 1, title = "", subTitle = "") }
    }

    private fun updateWhiteNoisePlayerState(wNoiseCollection: WNoiseCollection){
        // The ifEmpty block returns from the function, so an empty collection leaves the state
        // untouched.
        val audioResItems = wNoiseCollection.audioResItems.ifEmpty { return }
        _playInfo.update {
            // subTitle carries the joined track names here, e.g. "Rain,Wind", and progress
            // stays 0.
            it.copy(playType = 1, playState = 0,
                title = wNoiseCollection.collectionName,
                subTitle = audioResItems.joinToString(",") { it2 -> it2.name },
                progress = 0f,
            )
        }
    }

}
