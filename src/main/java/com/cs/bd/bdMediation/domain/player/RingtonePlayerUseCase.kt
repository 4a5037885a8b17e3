/*
 * Plays ringtones through the repository, which is kept apart from the sound scene. Starting a
 * ringtone stops the scene, and releasing the ringtone resumes the scene if it had been playing.
 */
package com.cs.bd.bdMediation.domain.player

import com.cs.bd.bdMediation.data.model.ringtone.RingtonePlayState
import com.cs.bd.bdMediation.data.repository.ringtone.RingtoneRepository
import kotlinx.coroutines.flow.StateFlow

class RingtonePlayerUseCase(
    private val ringtoneRepository: RingtoneRepository,
    private val soundScenePlayStopUseCase: SoundScenePlayStopUseCase,
) {
    private var shouldResumeOnRelease = false

    val playState: StateFlow<RingtonePlayState> = ringtoneRepository.playState

    fun play(id: Long, repeat: Boolean = false) {
        ringtoneRepository.play(id, repeat)
        // 这两个播放器是排斥的，开始播放铃声的时候如果场景在播放，就需要将其停止
        shouldResumeOnRelease = soundScenePlayStopUseCase.stop() || shouldResumeOnRelease
    }

    fun releaseRingtone() {
        ringtoneRepository.release()
        if (shouldResumeOnRelease) {
            // Goes through SoundScenePlayStopUseCase.play, which resumes according to the current
            // playType.
            soundScenePlayStopUseCase.play()
            shouldResumeOnRelease = false
        }
    }
}
