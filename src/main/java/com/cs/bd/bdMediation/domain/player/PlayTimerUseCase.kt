/*
 * Runs a sleep timer that pauses whichever sound scene is active when it runs out. startCountDown
 * launches a coroutine on MainScope that publishes the seconds left through countDownState, once a
 * second. When the count ends, it pauses the white noise player for playType 1 or the music player
 * for playType 2. A collector started from init watches playInfo and cancels the timer once
 * playType becomes 0. cancelCountDown and startCountDown both cancel any earlier job first, so
 * only one countdown runs at a time.
 */
package com.cs.bd.bdMediation.domain.player

import com.cs.bd.bdMediation.domain.whiteNoise.WhiteNoisePlayerUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PlayTimerUseCase(
    private val playInfoUsaCase: PlayInfoUsaCase,
    private val whiteNoisePlayerUseCase: WhiteNoisePlayerUseCase,
    private val musicPlayerUseCase: MusicPlayerUseCase
) {

    private var countDownJob: Job? = null

    /**
     * Starts as Canceled. It then moves to CountDowning while counting, to Paused when the time
     * runs out, and back to Canceled on cancelCountDown.
     */
    internal val _countDownState = MutableStateFlow<CountDownState>(CountDownState.Canceled)
    val countDownState: StateFlow<CountDownState> = _countDownState.asStateFlow()

    private val playType: Int
        get() = playInfoUsaCase.playInfo.value.playType

    private fun listenMainPlayStateFlow() {
        // Runs for as long as the process lives, because nothing keeps or cancels this job.
        MainScope().launch {
            playInfoUsaCase.playInfo.collect {
                // Nothing is playing any more, so the timer has nothing to stop
                if (playType == 0) {
                    cancelCountDown()
                }
            }
        }
    }

    private fun onCountTimeCompletes() {
        // Any playType other than 1 or 2, including 0, pauses nothing.
        when (playType) {
            1 -> {
                whiteNoisePlayerUseCase.pause()
            }

            2 -> {
                musicPlayerUseCase.pause()
            }
        }
    }

    fun cancelCountDown() {
        countDownJob?.cancel()
        countDownJob = null
        _countDownState.update { CountDownState.Canceled }
    }

    /**
     * Returns false both after a cancel (Canceled) and after a natural finish (Paused).
     */
    val countDowning: Boolean
        get() = (countDownState.value is CountDownState.CountDowning)

    fun startCountDown(seconds: Int) {
        countDownJob?.cancel()

        countDownJob = MainScope().launch {
            // With seconds = 3 it publishes 3, 2 and 1, one second apart, then Paused after the
            // third second. If seconds is 0 or less, the loop is skipped and the players are
            // paused at once.
            for (i in 0..<seconds) {
                _countDownState.update { CountDownState.CountDowning(seconds - i) }
                delay(1000)
            }
            _countDownState.update { CountDownState.Paused }
            onCountTimeCompletes()
        }
    }

    init {
        listenMainPlayStateFlow()
    }


}
