/*
 * Pauses and resumes the active sound scene, which is white noise for playType 1 or music for
 * playType 2. stop pauses both players no matter which is active. It reports whether something was
 * playing, so a caller can call play later to resume.
 */
package com.cs.bd.bdMediation.domain.player

import com.cs.bd.bdMediation.domain.whiteNoise.WhiteNoisePlayerUseCase

class SoundScenePlayStopUseCase(
    private val playInfoUsaCase: PlayInfoUsaCase,
    private val musicPlayerUseCase: MusicPlayerUseCase,
    private val whiteNoisePlayerUseCase: WhiteNoisePlayerUseCase
) {
    private val soundScenePlayState: PlayInfo
        get() = playInfoUsaCase.playInfo.value

    fun play() {
        // playType 0 or any other value leaves both players untouched.
        when (soundScenePlayState.playType) {
            1 -> {
                whiteNoisePlayerUseCase.pauseOrResume()
            }

            2 -> {
                musicPlayerUseCase.onClickPlay()
            }
        }
    }

    fun stop(): Boolean {
        // Read before pausing, since the pauses are expected to change the playing state.
        val shouldResumeOnRelease = soundScenePlayState.playing
        musicPlayerUseCase.pause()
        whiteNoisePlayerUseCase.pause()
        return shouldResumeOnRelease
    }
}
